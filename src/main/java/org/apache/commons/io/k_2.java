/*
 * An IOBiFunction that maps a numeric kind to one two-argument file operation, mostly a direct
 * call into java.nio.file.Files. This lets one class stand in for many method references. apply
 * casts both arguments to the types the chosen operation needs and returns its result, with
 * primitives boxed: isSameFile gives a Boolean and copy gives a Long. The caller must pair each
 * kind with arguments of matching types, or apply throws ClassCastException before any file is
 * touched.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class k_2 implements IOBiFunction {
    /**
     * Kinds 0 to 23 each select a listed case. Every other value, including 24 and negatives,
     * selects setOwner.
     */
    public final int a;

    public k_2(int kind) {
        this.a = kind;
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final IOBiFunction andThen(IOFunction after) {
        // andThen and asBiFunction pass this object to static helpers in the function package's j,
        // whatever the kind.
        int kind = this.a;
        return org.apache.commons.io.function.j.a(this, after);
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final Object apply(Object first, Object second) throws IOException {
        int kind = this.a;
        switch (kind) {
            case 0:
                // Kind 0 takes a Path and an IOException instead of the inputs of a file call, and
                // returns whatever FileUtils.c produces.
                return FileUtils.c((Path) first, (IOException) second);
            case 1:
                // Throws FileAlreadyExistsException if the path exists and does not create
                // parents; kind 4 is the variant that tolerates both cases.
                return Files.createDirectory((Path) first, (FileAttribute[]) second);
            case 2:
                // With an empty options array the file opens with CREATE, TRUNCATE_EXISTING and
                // WRITE, so existing content is replaced; the caller must close the stream.
                return Files.newOutputStream((Path) first, (OpenOption[]) second);
            case 3:
                // Walks with no visit options and unlimited depth, and returns the start path.
                return Files.walkFileTree((Path) first, (FileVisitor) second);
            case 4:
                return Files.createDirectories((Path) first, (FileAttribute[]) second);
            case 5:
                // Argument order is the new link first and the existing file second, which creates
                // a hard link.
                return Files.createLink((Path) first, (Path) second);
            case 6:
                // Returns the number of bytes copied; the OutputStream is left open for the
                // caller.
                return Files.copy((Path) first, (OutputStream) second);
            case 7:
                // Like the streams, channels and writers of kinds 8, 10, 15, 18 and 23, this
                // reader is owned and closed by the caller.
                return Files.newBufferedReader((Path) first, (Charset) second);
            case 8:
                // Kind 8 filters entries with a DirectoryStream.Filter, while kind 10 uses a glob
                // pattern string.
                return Files.newDirectoryStream((Path) first, (DirectoryStream.Filter) second);
            case 9:
                // On a file system without POSIX attributes this throws
                // UnsupportedOperationException, and so does kind 16.
                return Files.getPosixFilePermissions((Path) first, (LinkOption[]) second);
            case 10:
                return Files.newDirectoryStream((Path) first, (String) second);
            case 11:
                // Returns the path, not the time that was set.
                return Files.setLastModifiedTime((Path) first, (FileTime) second);
            case 12:
                return Files.getOwner((Path) first, (LinkOption[]) second);
            case 13:
                // Reads every line into memory at once; bytes the charset cannot decode raise
                // MalformedInputException.
                return Files.readAllLines((Path) first, (Charset) second);
            case 14:
                return com.google.common.io.f.a((Path) first, (Charset) second);
            case 15:
                return Files.newByteChannel((Path) first, (OpenOption[]) second);
            case 16:
                return Files.setPosixFilePermissions((Path) first, (Set) second);
            case 17:
                return Files.createFile((Path) first, (FileAttribute[]) second);
            case 18:
                return Files.newInputStream((Path) first, (OpenOption[]) second);
            case 19:
                return org.apache.commons.io.file.f.a((Path) first, (FileVisitOption[]) second);
            case 20:
                // Here the first argument is a name prefix String, not a Path, and the directory
                // is created in the default temporary location.
                return Files.createTempDirectory((String) first, (FileAttribute[]) second);
            case 21:
                // Two equal paths answer true without any check that the file exists.
                return Files.isSameFile((Path) first, (Path) second);
            case 22:
                // An empty LinkOption array follows symbolic links; NOFOLLOW_LINKS reads the link
                // itself.
                return Files.getLastModifiedTime((Path) first, (LinkOption[]) second);
            case 23:
                // Encodes as UTF-8 and uses the same default open options as kind 2.
                return Files.newBufferedWriter((Path) first, (OpenOption[]) second);
            default:
                return Files.setOwner((Path) first, (UserPrincipal) second);
        }
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final BiFunction asBiFunction() {
        BiFunction function;
        int kind = this.a;
        switch (kind) {
            case 0:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 1:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 2:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 3:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 4:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 5:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 6:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 7:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 8:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 9:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 10:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 11:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 12:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 13:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 14:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 15:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 16:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 17:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 18:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 19:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 20:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 21:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 22:
                function = org.apache.commons.io.function.j.b(this);
                break;
            case 23:
                function = org.apache.commons.io.function.j.b(this);
                break;
            default:
                function = org.apache.commons.io.function.j.b(this);
                break;
        }
        return function;
    }
}
