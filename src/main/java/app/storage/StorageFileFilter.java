/*
 * FileFilter whose accept answer comes from one of ten static predicates, chosen by the kind given
 * at construction. The file is passed through unchanged and the delegate's boolean is returned as
 * is. Kinds 0 to 2 use SBStorageUtils, 3 to 5 com.instabug.bganr.a_2.a_3, 6 CrashesCacheDir.a_2,
 * and 7, 8 and every other value the terminations cache a_3 helper.
 */
package app.storage;

import com.instabug.commons.caching.CrashesCacheDir;

import io.gallero.sdk_wrapper.utils.SBStorageUtils;

import java.io.File;
import java.io.FileFilter;

public final class StorageFileFilter implements FileFilter {
    public final int kind;

    public StorageFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        switch (this.kind) {
            case 0:
                return SBStorageUtils.f(file);
            case 1:
                return SBStorageUtils.e(file);
            case 2:
                return SBStorageUtils.d(file);
            case 3:
                return com.instabug.bganr.a_2.a_3.j(file);
            case 4:
                return com.instabug.bganr.a_2.a_3.i(file);
            case 5:
                return com.instabug.bganr.a_2.a_3.k(file);
            case 6:
                return CrashesCacheDir.a_2.d(file);
            case 7:
                return com.instabug.terminations.cache.a_2.a_3.m(file);
            case 8:
                return com.instabug.terminations.cache.a_2.a_3.l(file);
            default:
                return com.instabug.terminations.cache.a_2.a_3.k(file);
        }
    }
}
