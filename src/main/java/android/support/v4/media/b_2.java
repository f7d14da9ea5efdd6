package android.support.v4.media;

public final class b_2 {
    public static StringBuilder g(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
