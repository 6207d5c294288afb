/*
 * Classifies a file by the text after its last dot, lowercased and matched against each constant's
 * extension list; names with no recognised extension fall back to UNKNOWN, which lists none and so
 * is never matched directly.
 */
package com.quarilor.model

import com.quarilor.R

enum class DocumentType(
        val iconResId: Int,
        private vararg val extensions: String) {

    JPG(R.drawable.ic_type_jpg, "gif", "png", "jpeg", "bmp", "svg", "svgz", "tif", "jpg"),
    DWG(R.drawable.ic_type_dwg, "dwg", "ifc", "eps", "stl", "obj", "3ds", "igs", "ai"),
    PDF(R.drawable.ic_type_pdf, "pdf"),
    DOC(R.drawable.ic_type_doc, "doc", "docx", "txt", "rtf"),
    XLS(R.drawable.ic_type_xls, "xls", "xlsx", "numbers"),
    CODE(R.drawable.ic_type_code, "css", "html", "exe", "json", "bin", "apk", "java", "js"),
    ZIP(R.drawable.ic_type_zip, "7z", "rar", "zip", "arj", "jar", "gz"),
    EPLAN(R.drawable.ic_type_eplan, "eplan"),
    UNKNOWN(R.drawable.ic_type_unknown);

    companion object {
        fun getType(fileName: String): DocumentType {
            // With no dot the whole name counts as the extension, so "README" becomes "readme" and
            // yields UNKNOWN, while "data.tar.GZ" becomes "gz" and yields ZIP.
            val extension = fileName.split(".").last().lowercase()
            return values().firstOrNull { extension in it.extensions } ?: UNKNOWN
        }
    }
}
