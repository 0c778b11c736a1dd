// The stand-in for the app's backend, which cannot be had: the shop endpoints, on the state in Server.
public class Shop {
    public static void register() throws Exception {
    }
}
