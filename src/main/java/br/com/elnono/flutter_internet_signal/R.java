package br.com.elnono.flutter_internet_signal;

public final class R {
  private R() {}
}
