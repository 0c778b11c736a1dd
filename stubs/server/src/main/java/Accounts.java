// The stand-in for the app's backend, which cannot be had: users signing up and logging in.

import java.util.Map;

import org.json.JSONObject;

/**
 * login and signUp on the users table (seeded from data/users.json). Both answer the user:
 * UserId, RoleId, Name, Email, Mobile, Address, LocalityName, StateId, StateName.
 */
public class Accounts {
    static final String[] USER_KEYS = {"UserId", "RoleId", "Name", "Email", "Mobile", "Address",
            "LocalityName", "StateId", "StateName"};

    public static void register() {
        Server.route("login", Accounts::login);
        Server.route("signUp", Accounts::signUp);
    }

    /** The user as the app sees it: the keys above, without the password. */
    public static JSONObject publicUser(JSONObject user) {
        JSONObject o = new JSONObject();
        for (String k : USER_KEYS) o.put(k, user.optString(k));
        return o;
    }

    /** The user with this email (any case), or null. */
    public static JSONObject byEmail(String email) {
        for (JSONObject u : Server.users.all()) {
            if (u.optString("Email").equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    /** email, password */
    static Object login(Map<String, String> p) {
        JSONObject user = byEmail(Server.param(p, "email"));
        if (user == null || !user.optString("Password").equals(p.getOrDefault("password", ""))) {
            return Server.fail("Invalid email or password");
        }
        return Server.ok("Login successful", publicUser(user));
    }

    /** name, email, mobile, password, role ("2" salon owner, "3" professional, "4" training institute) */
    static Object signUp(Map<String, String> p) {
        String name = Server.param(p, "name"), email = Server.param(p, "email");
        String mobile = Server.param(p, "mobile"), password = p.getOrDefault("password", "");
        String role = Server.param(p, "role");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return Server.fail("Please fill all the fields");
        }
        if (!role.matches("[234]")) return Server.fail("Please choose a valid role");
        if (byEmail(email) != null) return Server.fail("This email is already registered");
        JSONObject user = Server.users.add(new JSONObject().put("RoleId", role).put("Name", name)
                .put("Email", email).put("Mobile", mobile).put("Password", password).put("Address", "")
                .put("LocalityName", "").put("StateId", "").put("StateName", ""));
        return Server.ok("Registration successful", publicUser(user));
    }
}
