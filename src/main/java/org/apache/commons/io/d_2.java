/*
 * Static one-line wrappers over java.nio.file.Files and StandardOpenOption. They copy a file,
 * create a single directory, delete a path if present, and walk a tree with an
 * AccumulatorPathVisitor. Checked IOExceptions from Files pass straight to the caller.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileAttribute;
import java.util.HashSet;

import org.apache.commons.io.file.AccumulatorPathVisitor;

public abstract class d_2 {

    public static void p(Path source, Path target, CopyOption[] options) throws IOException {
        Files.copy(source, target, options);
    }

    public static void r(Path directory, FileAttribute[] attributes) throws IOException {
        Files.createDirectory(directory, attributes);
    }

    /**
     * A path that is already absent is not an error, but a non-empty directory still throws
     * DirectoryNotEmptyException.
     */
    public static void o(Path path) throws IOException {
        Files.deleteIfExists(path);
    }

    /**
     * Returns DSYNC's position in the enum's declaration order; z and a do the same for SYNC and
     * WRITE.
     */
    public static int w() {
        return StandardOpenOption.DSYNC.ordinal();
    }

    public static int z() {
        return StandardOpenOption.SYNC.ordinal();
    }

    public static int a() {
        return StandardOpenOption.WRITE.ordinal();
    }

    /**
     * A maxDepth of 0 visits only start itself; options holds FileVisitOption values such as
     * FOLLOW_LINKS.
     */
    public static void q(Path start, HashSet options, int maxDepth, AccumulatorPathVisitor visitor) throws IOException {
        Files.walkFileTree(start, options, maxDepth, visitor);
    }
}
