/*
 * Wraps nine static file-name checks in one FilenameFilter, so the kind number alone picks which
 * check File.list or File.listFiles applies to each entry of a directory.
 */
package app.filefilter;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.instabug.bug.utils.c;
import com.instabug.library.internal.storage.DiskUtils;

import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.DocumentPageStorageImpl;
import io.gallero.sdk.persistence.page.legacy.PageStorageBase;

import java.io.File;
import java.io.FilenameFilter;

/** File name filter that forwards to one of several filters, chosen by kind. */
public final class FileNameFilterDispatch implements FilenameFilter {
  /**
   * Values 0 to 7 each pick one check. The value 8 and every other value, negatives included, fall
   * through to DiskUtils.a.
   */
  public final int kind;

  public FileNameFilterDispatch(int kind) {
    this.kind = kind;
  }

  @Override
  public final boolean accept(File file, String str) {
    switch(this.kind) {
      case 0:
        return DocumentStoreStrategy.a(file, str);
      case 1:
        return DocumentPageStorageImpl.a(file, str);
      case 2:
        return PageStorageBase.b(file, str);
      case 3:
        return CrashlyticsReportPersistence.a(file, str);
      case 4:
        return CrashlyticsReportPersistence.b(file, str);
      case 5:
        return c.c(file, str);
      case 6:
        return c.d(file, str);
      case 7:
        return DiskUtils.d(file, str);
      default:
        return DiskUtils.a(file, str);
    }
  }
}
