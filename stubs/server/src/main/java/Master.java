// The stand-in for the app's backend, which cannot be had: master data and the home banners.

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Master data (data/master.json: cities and localities, job types and categories, salary and
 * experience ranges, equipment categories, countries and states) and the advertisement banners
 * (table "advertisements", seeded from data/advertisements.json).
 */
public class Master {
    public static JSONObject data;
    /** Every row of master data that has an Id, by "arrayKey:Id", e.g. "Localities:3". */
    static final Map<String, JSONObject> index = new HashMap<>();

    public static void register() throws Exception {
        data = new JSONObject(Files.readString(Paths.get("data/master.json")));
        // "localities" is every city's Localities in one list, each with its CityId.
        JSONArray localities = new JSONArray();
        JSONArray cities = data.getJSONArray("citiesLocalities");
        for (int i = 0; i < cities.length(); i++) {
            JSONArray ls = cities.getJSONObject(i).getJSONArray("Localities");
            for (int j = 0; j < ls.length(); j++) {
                localities.put(new JSONObject(ls.getJSONObject(j).toMap())
                        .put("CityId", cities.getJSONObject(i).getString("Id")));
            }
        }
        data.put("localities", localities);
        indexRows(data);

        Server.route("masterData", p -> Server.ok("Master data", data));
        Server.route("advertisement", Master::advertisement);
    }

    /** The master row with this Id in arrays under that key ("citiesLocalities", "Categories"...), or null. */
    public static JSONObject row(String arrayKey, String id) {
        return index.get(arrayKey + ":" + id);
    }

    /** A field of that row, or "" when there is no such row. */
    public static String name(String arrayKey, String id, String field) {
        JSONObject row = row(arrayKey, id);
        return row == null ? "" : row.optString(field);
    }

    static void indexRows(JSONObject o) {
        for (String key : o.keySet()) {
            JSONArray a = o.optJSONArray(key);
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject row = a.optJSONObject(i);
                if (row == null) continue;
                index.putIfAbsent(key + ":" + row.optString("Id"), row);
                indexRows(row);
            }
        }
    }

    /** user_role: the banners for that role and those for everyone (UserRole ""). */
    static Object advertisement(Map<String, String> p) {
        String role = Server.param(p, "user_role");
        JSONArray list = new JSONArray();
        for (JSONObject ad : Server.table("advertisements").all()) {
            String forRole = ad.optString("UserRole");
            if (forRole.isEmpty() || forRole.equals(role)) list.put(ad);
        }
        return Server.ok("Advertisements", new JSONObject().put("advertisementList", list));
    }
}
