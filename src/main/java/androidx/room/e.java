/*
 * Captures a database wrapper and a query string so that one of two static calls on them can run
 * later as a Runnable; type 0 selects one call, and every other value selects the other.
 */
package androidx.room;

public final class e implements Runnable {

    /** Selects which database call this instance runs. */
    public final int type;
    public final QueryInterceptorDatabase database;
    public final String query;

    public e(QueryInterceptorDatabase queryInterceptorDatabase, String str, int i) {
        this.type = i;
        this.database = queryInterceptorDatabase;
        this.query = str;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                QueryInterceptorDatabase.i(this.database, this.query);
                return;
            default:
                QueryInterceptorDatabase.b(this.database, this.query);
                return;
        }
    }
}
