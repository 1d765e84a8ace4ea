package en.namazdualari;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
