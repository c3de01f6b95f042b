/*
 * Adapts a stored function into a Function over lists: apply casts its input to List and passes
 * it, together with the stored function, to one of four static helpers picked by type.
 */
package androidx.paging;

import androidx.arch.core.util.Function;

import java.util.List;

public final class c implements Function {

    /** Selects which data source mapping this instance applies. */
    public final int type;
    public final Function function;

    public c(Function function, int i) {
        this.type = i;
        this.function = function;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return DataSource.Factory.b(this.function, (List) obj);
            case 1:
                return ItemKeyedDataSource.e(this.function, (List) obj);
            case 2:
                return PageKeyedDataSource.e(this.function, (List) obj);
            // Any type other than 0, 1 or 2, including negatives, lands here, so type 3 and type
            // 99 behave the same.
            default:
                return PositionalDataSource.d(this.function, (List) obj);
        }
    }
}
