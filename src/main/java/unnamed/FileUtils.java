package unnamed;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Stack;

/**
 * Utilities for copying files, measuring directory trees and recursively
 * deleting files and directories.
 */
public final class FileUtils {



    /**
     * Recursively delete a file or directory (including all contents).
     */
    public static void deleteRecursively(File root) {
        // Iterative, depth-first deletion using an explicit stack. Any exception quietly stops the
        // whole delete.
        Stack<File> stack;
        HashSet<File> expanded = new HashSet<>();
        try {
            if (!root.exists()) {
                return;
            }

            stack = new Stack<>();
            stack.push(root);
        } catch (Exception e) {
            return;
        }

        while (true) {
            File file;
            try {
                while (true) {
                    if (stack.isEmpty()) {
                        return;
                    }

                    file = (File)stack.lastElement();
                    if (file.isDirectory()) {
                        // A directory stays on the stack until its children have been pushed and
                        // removed.
                        break;
                    }

                    stack.pop();
                    file.delete();
                }
            } catch (Exception e) {
                return;
            }

            File[] children;
            try {
                children = file.listFiles();
            } catch (Throwable t) {
                children = null;
            }

            try {
                // A directory whose listing is empty or unreadable, or whose children were already
                // pushed once, is popped and deleted; failed deletes are not checked.
                if (children == null || children.length <= 0 || !expanded.add(file)) {
                    stack.pop();
                    file.delete();
                } else {
                    int i = 0;
                    int length = children.length;
                    while (i < length) {
                        File child = children[i];

                        stack.push(child);
                        i++;
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Compute the total byte size of a directory tree.
     */
    public static long directorySize(File root) {
        Stack<File> stack = new Stack<>();
        // The root's own length is counted, and so is each subdirectory's entry length.
        long totalSize = root.length();

        stack.push(root);

        while (!stack.isEmpty()) {
            File current = (File)stack.pop();
            File[] children = null;

            try {
                children = current.listFiles();
            } catch (Throwable t) {
                // Ignore; children remains null
            }

            if (children != null) {
                int i = 0;
                int length = children.length;
                while (i < length) {
                    File child = children[i];

                    if (child.isDirectory()) {
                        long size = child.length();
                        totalSize += size;
                        stack.push(child);
                    } else {
                        long size = child.length();
                        totalSize += size;
                    }

                    i++;
                }
            }
        }

        return totalSize;
    }

    /**
     * Returns the smallest value of the form {@code 2^k * unit} (k from 0 to 9,
     * unit a power of 1000, or of 1024 before API 26) that reaches
     * {@code size} once half a unit is added.
     *
     * @param size Size in bytes
     * @return The rounded size in bytes
     */
    public static long ceilPowerOfBase(long size) {
        // For example, with base 1000 and size 3000: 2048 plus 0 is below 3000, then 1000 plus 500
        // reaches it, so 1000 is returned.
        long base = (Build.VERSION.SDK_INT >= 26) ? 1000L : 1024L;
        long exp = 1L;
        long power = 1L;

        while (true) {
            long threshold = exp * power;
            long adjusted = threshold + power / 2L;
            if (adjusted >= size) {
                return threshold;
            }

            exp = exp << 1;
            // After 2^9 the factor resets to 1 and the unit is multiplied by the base.
            if (exp > 512L) {
                exp = 1L;
                power = power * base;
            }
        }
    }

    public static boolean copyFile(File input, File output) {
        FileInputStream fis = null;
        boolean result = false;

        try {
            fis = new FileInputStream(input);
            result = copyStream(fis, output);
        } catch (IOException e) {
            // Do nothing, result stays false
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable t) {
                }
            }
        }

        return result;
    }

    /**
     * Copy a stream to an output file.
     *
     * @param input The stream to copy
     * @param output The destination file
     * @return true if successful, false otherwise
     */
    public static boolean copyStream(FileInputStream input, File output) {
        FileOutputStream fos = null;
        boolean result = false;

        try {
            // An existing destination is deleted first; if that delete fails, opening the stream
            // truncates the file.
            if (output.exists()) {
                output.delete();
            }

            fos = new FileOutputStream(output);

            byte[] buffer = new byte[4096];
            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead < 0) {
                    break;
                }

                fos.write(buffer, 0, bytesRead);
            }

            try {
                fos.flush();
            } catch (Throwable t) {
            }
            // Success is set before force, so a failed disk sync still counts as a copy.
            result = true;

            try {
                fos.getChannel().force(true);
            } catch (Throwable t) {
            }
        } catch (IOException e) {
            // Do nothing, result stays false
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable t) {
                }
            }
        }

        return result;
    }
}
