package fr.m6.turbo;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
