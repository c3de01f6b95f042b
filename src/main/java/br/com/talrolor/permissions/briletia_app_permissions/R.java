package br.com.talrolor.permissions.briletia_app_permissions;

public final class R {
    private R() {
    }
}
