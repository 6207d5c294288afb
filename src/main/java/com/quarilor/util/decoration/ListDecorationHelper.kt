/*
 * Builds RecyclerView item decorations for the app's lists. Each is a PaddingDecoration2 or
 * DividerDecoration2 configured with two lambdas that map a pair of neighbouring view types to a
 * size in pixels or to divider settings. The view types are compared as raw integers, so they must
 * stay in step with the view type numbers of the adapter named in each @see tag. Every if-else
 * chain and when block returns its first matching branch, and a pair no branch matches gets 0 or
 * null. Some factories return a list so that padding and a divider apply together.
 */
package com.quarilor.util.decoration

import android.content.Context
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.ui.contacts.list.ContactAdapter
import com.quarilor.ui.documents.list.ContentsAdapter
import com.quarilor.ui.documents.list.DocumentDetailInfoAdapter
import com.quarilor.ui.documents.list.SelectDocumentAdapter
import com.quarilor.ui.documents.list.UploadDocumentAdapter
import com.quarilor.ui.documents.list.UploadDocumentsOverviewAdapter
import com.quarilor.ui.tasks.list.TaskAdapter
import com.quarilor.ui.tasks.list.TodoDetailCommentsAdapter
import com.quarilor.ui.tasks.list.TodoDetailOverviewAdapter

/**
 * Helper to create and handle decorations
 *
 * The lambdas receive the view types of the two neighbouring items;
 * -1 stands for the start or end of the list.
 */
object ListDecorationHelper {

    /**
     * Basic decorations
     */

    fun createDividerDecoration(context: Context): RecyclerView.ItemDecoration = DividerDecoration2(context)

    /**
     * Returns a PaddingDecoration2 built from the context alone, without the view-type lambdas
     * that the factories below pass in.
     */
    fun createPaddingDivider(context: Context): RecyclerView.ItemDecoration = PaddingDecoration2(context)

    /**
     * Generic decorations
     */

    /**
     * @see ContactAdapter
     */
    fun createContactsDecoration(context: Context): RecyclerView.ItemDecoration {
        // Types 2 and 4 are handled alike as one group, and types 1 and 3 as another. A type in
        // neither list, such as 0, matches no branch of the second lambda and gets 0 there.
        val groupItems = listOf(2, 4)
        val contactItems = listOf(1, 3)
        // The first lambda gives spacingMedium only next to either end of the list. The second
        // picks the gap from the group of each neighbour: contact 3 then contact 1 gives
        // spacingSmall, contact 1 then group 4 gives spacingMedium, and the start before group 2
        // gives spacingXxSmall.
        return PaddingDecoration2(
            { left, right ->
                if (left == -1 || right == -1)
                    // The dimension is read from resources every time the lambda runs, not once
                    // when the decoration is created.
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else 0
            }, { left, right ->
                if (left == -1 && right in groupItems)
                    context.resources.getDimensionPixelSize(R.dimen.spacingXxSmall)
                else if (left == -1 && right in contactItems)
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else if (left in groupItems && right in contactItems)
                    context.resources.getDimensionPixelSize(R.dimen.spacingXxSmall)
                else if (left in contactItems && right in contactItems)
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else if (left in contactItems && right in groupItems)
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else if (left in groupItems && right == -1)
                    context.resources.getDimensionPixelSize(R.dimen.spacingXxSmall)
                else if (left in contactItems && right == -1)
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else 0
            }
        )
    }

    /**
     * Only two adjacent type-0 items get an inner gap (spacingSmall) from the second lambda, and
     * every other pair there gets 0. The first lambda still gives spacingMedium at either end.
     */
    fun createProjectContactsDecoration(context: Context): RecyclerView.ItemDecoration {
        return PaddingDecoration2(
            { left, right ->
                if (left == -1 || right == -1)
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)

                else 0
            }, { left, right ->
                if (
                    left == 0 &&
                    right == 0
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else 0
            }
        )
    }

    /**
     * Tasks decorations
     */
    /**
     * @see TaskAdapter
     */
    fun createTasksDecoration(context: Context): RecyclerView.ItemDecoration = PaddingDecoration2(
        { left, right ->
            if (left == -1 || right == -1)
                context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
            else 0
        }, { left, right ->
            if (left == -1 && right == 1)
                // Only view type 1 is spaced: the start before a 1 gives spacingMedium and 1 after
                // 1 gives spacingSmall. The last 1 before the end gets tasksListPaddingBottom, and
                // any other type yields 0.
                context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
            else if (left == 1 && right == 1)
                context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
            else if (left == 1 && right == -1)
                context.resources.getDimensionPixelSize(R.dimen.tasksListPaddingBottom)
            else 0
        }
    )

    /**
     * Returns the padding decoration first and a divider decoration second. The divider's first
     * lambda always yields null, and its second draws a divider only between two adjacent type-5
     * items.
     */
    fun createCreateTaskDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        // The second lambda lists each spaced pair explicitly: 0 to 1, 1 to 2, 2 to 3, 3 to 4, and
        // type 5 between 3 and 4. Each listed pair gets spacingSmall, while any unlisted pair,
        // such as (4, 3) or (5, 5), gets 0.
        val decoration = PaddingDecoration2(
            { left, right ->
                if (left == -1 || right == -1)
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else 0
            }, { left, right ->
                if (left == 0 &&
                    right == 1
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else if (left == 1 && right == 2)
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else if (left == 2 && right == 3)
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else if (left == 3 && right == 4)
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else if (left == 3 && right == 5)
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else if (left == 5 && right == 4)
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else 0
            }
        )
        // Colour, thickness and inset are resolved once here and captured by the divider lambda,
        // unlike the padding lambdas, which look up their dimensions on each call.
        val color = ContextCompat.getColor(context, R.color.divider)
        val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider)
        val dividerPadding = context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
        return listOf<RecyclerView.ItemDecoration>(
            decoration,
            DividerDecoration2(
                { left, right ->
                    null
                }, { left, right ->
                    if (left == 5 && right == 5)
                        // The same dividerPadding value fills both the third and fourth arguments,
                        // so whatever those two settings control is symmetric here.
                        DividerDecoration2.DividerSettings(
                            color,
                            dividerHeight,
                            dividerPadding,
                            dividerPadding
                        )
                    else null
                }
            )
        )
    }


    /**
     * Todo detail decorations
     */
    /**
     * @see TodoDetailOverviewAdapter
     */
    fun createTodoDetailDecoration(context: Context): RecyclerView.ItemDecoration {
        // Types 1 and 2 form one spaced group. Consecutive items in it, e.g. 1 then 2 or 2 then 2,
        // get spacingRegular from both lambdas.
        val spacingItems = listOf(1, 2)
        return PaddingDecoration2(
            { left, right ->
                if (left in spacingItems &&
                    right in spacingItems
                )
                    // The first lambda also gives spacingRegular when a type 1 or 2 item is
                    // followed by the value -2. It gives 0 otherwise, including at the list ends.
                    context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                else if (left in spacingItems &&
                    right == -2
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                else 0
            }, { left, right ->
                if (left == -1 && right == 3
                )
                    // Traced through the second lambda: start then 3 gives spacingMedium, 3 then 4
                    // gives spacingXLarge, and 4 then 1 or 2 gives spacingSmall.
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else if (left == 3 && right == 4)
                    context.resources.getDimensionPixelSize(R.dimen.spacingXLarge)
                else if (left == 4 &&
                    right in spacingItems
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else if (left in spacingItems &&
                    right in spacingItems
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                // Margin bottom task
                else if (right == -1)
                    // Checked last, so any item before the end that no earlier branch matched,
                    // such as a 2, gets spacingMedium.
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else 0
            }
        )
    }

    /**
     * @see TodoDetailCommentsAdapter
     */
    fun createTaskCommentsDecoration(context: Context): List<RecyclerView.ItemDecoration> {
        // The first lambda ignores both view types and always returns spacingMedium. The second
        // maps each pair to a dimension resource id, or null for none, and only then resolves it
        // to pixels.
        return listOf(
            PaddingDecoration2(
                { left, right ->
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                }, { left, right ->
                    @DimenRes
                    val spacing: Int? = when {
                        // Checked first, so the item after the list start gets spacingMedium
                        // whatever its type. A pair such as (-1, -1) therefore never reaches the
                        // right == -1 branch.
                        left == -1 -> R.dimen.spacingMedium
                        left == 1 && right == 3 -> R.dimen.spacingSmall
                        left == 1 && right == 2 -> R.dimen.spacingSmall
                        // Moving between types 2 and 3 in either direction, or from 2 or 3 back to
                        // 1, uses spacingRegular. Repeated 2s use spacingSmall, while repeated 3s
                        // use spacingRegular.
                        left == 3 && right == 2 -> R.dimen.spacingRegular
                        left == 2 && right == 3 -> R.dimen.spacingRegular
                        left == 2 && right == 2 -> R.dimen.spacingSmall
                        left == 3 && right == 3 -> R.dimen.spacingRegular
                        left == 3 && right == 1 -> R.dimen.spacingRegular
                        left == 2 && right == 1 -> R.dimen.spacingRegular
                        // Margin bottom task and margin bottom comments and comment section
                        right == -1 -> R.dimen.spacingLarge

                        else -> null
                    }
                    // A null id means no branch matched, giving 0 pixels without a resource
                    // lookup.
                    if (spacing != null) context.resources.getDimensionPixelSize(spacing)
                    else 0
                }
            )
        )
    }

    /**
     * Document detail decorations
     */
    /**
     * @see DocumentDetailInfoAdapter
     */
    fun createDocumentDetailInfoDecoration(context: Context): List<RecyclerView.ItemDecoration> {
        // Type 3 is the only entry in dataItems, and 0, 1, 2, 4, 5 and 6 are in othersItems. A
        // type in neither list, such as 7, matches only the start and end rules.
        val dataItems = listOf(3)
        val othersItems = listOf(0, 1, 2, 4, 5, 6)
        val resources = context.resources

        // Sum of spacingMedium and spacingRegular, computed once and used for both inset arguments
        // of the divider settings below.
        val spacing = resources.getDimensionPixelSize(R.dimen.spacingMedium) + resources.getDimensionPixelSize(R.dimen.spacingRegular)

        return listOf(
            PaddingDecoration2(
                { left, right ->
                    if (left == -1 || right == -1)
                        context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                    else 0
                },
                { left, right ->
                    if (left == -1)
                        // Branch order sets precedence. The list start gives spacingLarge before
                        // any type check, 3 then another type gives spacingSmall, another type
                        // then 3 gives spacingMedium, and the end gives spacingMedium. Two
                        // adjacent othersItems get 0 padding but a divider instead.
                        context.resources.getDimensionPixelSize(R.dimen.spacingLarge)
                    else if (left in dataItems &&
                        right in othersItems
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                    else if (left in othersItems &&
                        right in dataItems
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                    else if (right == -1)
                        context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                    else 0
                }
            ),
            DividerDecoration2(
                { left, right ->
                    null
                }, { left, right ->
                    if (left in othersItems &&
                        right in othersItems)
                        // Drawn only between two othersItems, e.g. 1 then 4, and never next to
                        // type 3 or at the ends. Colour and thickness are looked up on each call
                        // here, unlike the precomputed spacing.
                        DividerDecoration2.DividerSettings(
                            ContextCompat.getColor(context, R.color.divider),
                            context.resources.getDimensionPixelSize(R.dimen.divider),
                            spacing,
                            spacing,
                            true
                        )
                    else null
                }
            )
        )

    }

    /**
     * Upload documents decoration
     */
    /**
     * @see UploadDocumentsOverviewAdapter
     */
    fun createUploadDocumentOverviewDecoration(context: Context): RecyclerView.ItemDecoration {
        // Only type 0 is counted. Two adjacent type-0 items get spacingSmall from the second
        // lambda, while the list ends get spacingRegular from the first lambda only.
        val revisionItems = listOf(0)
        return PaddingDecoration2(
            { left, right ->
                if (left == -1 ||
                    right == -1
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                else 0
            }, { left, right ->
                if (left in revisionItems &&
                    right in revisionItems
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else 0
            }
        )
    }

    /**
     * Select folder or file documents
     * @see SelectDocumentAdapter
     */
    fun createSelectDocumentDecoration(context: Context): RecyclerView.ItemDecoration {
        // Both lambdas give spacingRegular at either end of the list. Inside it, the second lambda
        // gives spacingRegular for 2 then 1 and spacingSmall for 1 then 1. Every other pair, such
        // as 1 then 2, gets 0.
        return PaddingDecoration2(
            { left, right ->
                if (left == -1 ||
                    right == -1
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                else 0
            }, { left, right ->
                if (left == -1 ||
                    right == -1
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                else if (left == 2 &&
                    right == 1
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                else if (left == 1 &&
                    right == 1
                )
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else 0
            }
        )
    }

    /**
     * @see UploadDocumentAdapter
     */
    fun createUploadDocumentDecoration(context: Context): RecyclerView.ItemDecoration {
        // The first lambda always returns 0. In the second, the gap after type 13 or type 0 is
        // spacingMedium, any other inner pair gets spacingSmall, and any pair touching the list
        // start or end gets 0. For example, (0, 7) gives spacingMedium, (7, 8) spacingSmall and
        // (-1, 0) 0.
        return PaddingDecoration2(
            { left, right -> 0 }, { left, right ->
                if (left == 13 && right != -1)
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else if (left == 0 && right != -1)
                    context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                else if (left != -1 && right != -1)
                    context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                else 0
            })
    }

    /**
     * Document content decoration
     */
    /**
     * @see ContentsAdapter
     */
    fun createFolderContentsDecoration(context: Context): List<RecyclerView.ItemDecoration> {
        // Types 1 to 3 go in filterOptionsItems and types 4 to 6 in contentsItems. Type 7 belongs
        // to neither list and is compared on its own.
        val filterOptionsItems = listOf(1, 2, 3)
        val contentsItems = listOf(4, 5, 6)
        return listOf(
            PaddingDecoration2(
                { left, right ->
                    if (left == -1 || right == -1)
                        // In the first lambda the ends get spacingMedium, and two contents items,
                        // or a contents item followed by -2, get spacingRegular. Everything else
                        // gets 0.
                        context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                    else if (left in contentsItems &&
                        right in contentsItems
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                    else if (left in contentsItems &&
                        right == -2
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                    else 0
                }, { left, right ->
                    if (left == -1 || right == -1)
                        // The end check comes first, so a contents item before the end gets
                        // spacingMedium rather than a contents rule. A contents item before 7 gets
                        // spacingLarge, while a filter item before another filter item or before 7
                        // gets spacingSmall.
                        context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
                    else if (left in contentsItems &&
                        right in contentsItems
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingRegular)
                    else if (left in contentsItems &&
                        right == 7
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingLarge)
                    else if (left in filterOptionsItems &&
                        right in filterOptionsItems
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                    else if (left in filterOptionsItems &&
                        right == 7
                    )
                        context.resources.getDimensionPixelSize(R.dimen.spacingSmall)
                    else 0
                }
            ),
            DividerDecoration2(
                { left, right ->
                    null
                }, { left, right ->
                    if (left in contentsItems &&
                        right == 7
                    )
                        // A divider built from the context alone is drawn only where a 4, 5 or 6
                        // item is followed by a type 7 item, the same pair that gets spacingLarge
                        // above. The first lambda never asks for one.
                        DividerDecoration2.DividerSettings(context)
                    else null
                }
            )
        )
    }

}
