/*
 * Static helpers that read named groups from a regex match, send a process's standard output to a
 * file, create a temporary file, and wait on a process with fixed or caller-given timeouts.
 */
package org.apache.tika.pipes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

public abstract class a_2 {

    public static String q(Matcher m) {
        // Matcher.group(String) throws IllegalArgumentException if the pattern has no group of
        // this name and IllegalStateException if no match has succeeded; it returns null when the
        // group took no part in the match.
        return m.group("identifier");
    }

    public static String e(Matcher m) {
        return m.group("mainOrganization");
    }

    public static String v(Matcher m) {
        return m.group("secondOrganization");
    }

    public static String t(Matcher m) {
        return m.group("separator");
    }

    public static void k(ProcessBuilder pb, File f) {
        pb.redirectOutput(f);
    }

    public static Path i(
            FileAttribute<?>[] f) throws IOException {
        // The file goes in the default temporary directory; an empty attribute array applies no
        // extra attributes.
        return Files.createTempFile("TIKA_streamstore_", ".tmp", f);
    }

    public static void j(Process p)
            throws InterruptedException {

        // The wait result is discarded, so callers cannot tell whether the process ended within
        // 200 ms.
        p.waitFor(200, TimeUnit.MILLISECONDS);
    }

    public static boolean n(Process p, long timeout)
            throws InterruptedException {

        return p.waitFor(timeout, TimeUnit.MILLISECONDS);
    }

    public static boolean s(Process p)
            throws InterruptedException {

        // Returns false if the process is still running after 30 seconds; the process is left
        // running.
        return p.waitFor(30, TimeUnit.SECONDS);
    }

    public static void r(Process p)
            throws InterruptedException {

        p.waitFor(500, TimeUnit.MILLISECONDS);
    }

    public static boolean u(Process p)
            throws InterruptedException {

        return p.waitFor(500, TimeUnit.MILLISECONDS);
    }

}
