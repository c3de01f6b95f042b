package app.briletia.library.permission;

public final class R {
    private R() {
    }
}
