package androidx.concurrent.futures;

public final class b_2 {
    public static String e(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}
