// The stand-in for the app's backend, which cannot be had: the orders endpoints, on the state in Server.
public class Orders {
    public static void register() throws Exception {
    }
}
