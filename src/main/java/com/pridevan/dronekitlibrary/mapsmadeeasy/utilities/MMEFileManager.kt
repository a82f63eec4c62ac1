/*
 * Static helpers for deleting, checking and creating files or directories and for listing a
 * directory's entry names. The create and remove helpers ignore the Boolean that File returns, so
 * a failure there passes silently.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import java.io.File
import java.nio.file.Paths
import kotlin.io.path.listDirectoryEntries

class MMEFileManager {
    companion object {
        fun removeFile(path: String) {
            if (fileExists(path)) {
                File(path).delete()
            }
        }

        fun fileExists(path: String): Boolean {
            return File(path).exists()
        }

        fun createDirectory(path: String) {
            // mkdirs also creates any missing parent directories.
            File(path).mkdirs()
        }

        fun createFile(path: String) {
            File(path).createNewFile()
        }

        fun contentsOfDirectory(path: String) : List<String>{
            val files = mutableListOf<String>()
            try {
                val directory = Paths.get(path)
                for (file in directory.listDirectoryEntries()) {
                    // Keeps only the text after the last '/', so "/data/logs/a.txt" becomes
                    // "a.txt".
                    files.add(file.toString().split("/").last())
                }
            } catch (e: Exception) {
                // A missing or unreadable directory yields the names gathered so far
            }
            return files
        }

    }
}
