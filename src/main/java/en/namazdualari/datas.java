/*
 * Holds public mutable static values shared across the whole process, each with a fixed starting
 * default.
 */
package en.namazdualari;

public class datas {
    public static int size = 18;
    public static int nummer = 0;
    public static boolean latin = false;
    public static boolean tr = false;
    public static boolean soru = true;
}
