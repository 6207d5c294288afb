/*
 * Holds view helpers for links, drawable tint, snapping lists and counted tabs. Several of them
 * register listeners that outlive the call. The scroll listener keeps the last snapped position
 * and scroll state to decide when to report a page. The tab observer rebuilds every tab from the
 * adapter and counter provider on each data change.
 */
package com.quarilor.extensions

import android.database.DataSetObserver
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quarilor.databinding.ViewTabWithCounterBinding
import com.google.android.material.tabs.TabLayout

/**
 * Only Spannable text is changed. Each URLSpan is swapped for an anonymous URLSpan with the same
 * URL and range whose drawing turns underlining off, so the link still opens the same URL.
 */
fun TextView.removeUnderlines() {
    (text as? Spannable)?.let { spannable ->
        val end = length()
        spannable.getSpans(0, end, URLSpan::class.java)?.forEach {
            val start = spannable.getSpanStart(it)
            val spanEnd = spannable.getSpanEnd(it)
            val url = it.url
            val span = object : URLSpan(url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
            // Start and end are read before removal, as a removed span no longer has a position;
            // the replacement always gets exclusive-exclusive flags.
            spannable.removeSpan(it)
            spannable.setSpan(span, start, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

// USED FOR DRAWABLES
fun TextView.setMatchingDrawableColor() {

    // obtain the default text color so we can match all drawables
    val defaultTextColor = textColors.defaultColor
    val drawables = compoundDrawablesRelative
    val drawableStart = drawables[0]?.applyTint(defaultTextColor)
    val drawableTop = drawables[1]?.applyTint(defaultTextColor)
    val drawableEnd = drawables[2]?.applyTint(defaultTextColor)
    val drawableBottom = drawables[3]?.applyTint(defaultTextColor)
    // sets all drawable colors to the default text colour
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom)
}

/**
 * mutate() keeps the filter off other drawables sharing this one's constant state; MULTIPLY makes
 * white areas take exactly the given color.
 */
fun Drawable.applyTint(@ColorInt color: Int): Drawable {
    return mutate().apply {
        setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }
}

/**
 * Reports a page only when a snapped position exists and scrolling is idle, rechecked whenever
 * either changes. For example, a fling from page 2 to 3 updates the position mid-scroll without a
 * call, then calls listener(3) on reaching idle; a drag that settles back on page 2 reports 2
 * again.
 */
fun RecyclerView.addSelectedPageListener(snapHelper: SnapHelper, listener: (Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var currentScrollState = RecyclerView.SCROLL_STATE_IDLE
        private var currentScrollPosition = -1

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val snapView = snapHelper.findSnapView(layoutManager)
            // No snap view or no layout manager gives -1, the same as NO_POSITION, so nothing is
            // reported.
            val newPosition = if (snapView != null) layoutManager?.getPosition(snapView)
                    ?: -1
            else -1
            if (currentScrollPosition != newPosition) {
                currentScrollPosition = newPosition
                onChanged()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (currentScrollState != newState) {
                currentScrollState = newState
                onChanged()
            }
        }

        private fun onChanged() {
            if (currentScrollPosition != RecyclerView.NO_POSITION
                    && currentScrollState == RecyclerView.SCROLL_STATE_IDLE
            ) {
                listener.invoke(currentScrollPosition)
            }
        }
    })
}

fun TabLayout.setupForCounter(viewPager: ViewPager, adapter: PagerAdapter, counterProvider: TabCounterProvider) {
    this.setupWithViewPager(viewPager, false)

    // Rebuild the tabs ourselves whenever the adapter's data changes, so titles and counters stay up to date.
    adapter.registerDataSetObserver(object : DataSetObserver() {
        override fun onChanged() {
            populateFromPagerAdapter(viewPager, adapter, counterProvider)
        }

        override fun onInvalidated() {
            populateFromPagerAdapter(viewPager, adapter, counterProvider)
        }
    })
    // Builds the custom tabs now, as the observer runs only on later adapter changes.
    populateFromPagerAdapter(viewPager, adapter, counterProvider)
}

private fun TabLayout.populateFromPagerAdapter(viewPager: ViewPager, adapter: PagerAdapter, counterProvider: TabCounterProvider) {
    removeAllTabs()
    // Now we'll populate ourselves from the pager adapter, add a tab for each page
    val adapterCount = adapter.count
    for (i in 0 until adapterCount) {
        val counter = counterProvider.getPageCounter(i)
        val tabBinding = ViewTabWithCounterBinding.inflate(LayoutInflater.from(context), this, false)
        tabBinding.textViewTabTitle.text = adapter.getPageTitle(i)
        tabBinding.textViewTabCount.text = counter?.toString()
        tabBinding.textViewTabCount.isVisible = counter != null
        addTab(newTab().setCustomView(tabBinding.root), false)
    }

    // Make sure we reflect the currently set ViewPager item
    if (adapterCount > 0) {
        val curItem = viewPager.currentItem
        // curItem < tabCount skips selection when the pager's index lies past the rebuilt tabs;
        // addTab above passes false, so only this step selects a tab.
        if (curItem != selectedTabPosition && curItem < tabCount) {
            selectTab(getTabAt(curItem))
        }
    }
}
