/*
 * Turns Android resource ids into readable names of the form "@package:type/entry", falling back
 * to "#" plus the hex id when there are no Resources or the id is not found.
 */
package unnamed;

import android.content.res.Resources;

import androidx.annotation.Nullable;

public class ResourceNames {
    public static int getPackageId(int id) {
        // Takes the top byte of the id; for example, 0x7f010002 gives 0x7f.
        return id >>> 24 & 0xff;
    }

    public static String formatIdAsHex(int id) {
        // Integer.toHexString prints negative ids as unsigned, without leading zeros.
        return "#" + Integer.toHexString(id);
    }

    public static String formatResourceNameSafe(Object context, @Nullable Resources resources, int id) {
        try {
            return formatResourceName(resources, id);
        } catch (Resources.NotFoundException e) {
            // Unknown ids come back as hex text instead of throwing.
            return formatIdAsHex(id);
        }
    }

    public static String formatResourceName(@Nullable Resources resources,
                                            int id) throws Resources.NotFoundException {

        if (resources == null) {
            return formatIdAsHex(id);
        }

        String packageName = "";
        String colon = "";

        final int packageId = getPackageId(id);
        // Ids in package 0x7f get no package prefix, giving "@type/entry"; any other package id
        // adds "package:" from getResourcePackageName.
        if (packageId != 0x7f) {
            packageName = resources.getResourcePackageName(id);
            colon = ":";
        }
        // Each of these lookups throws Resources.NotFoundException for an unknown id, and
        // formatResourceName passes that exception on to its caller.
        final String typeName = resources.getResourceTypeName(id);
        final String entryName = resources.getResourceEntryName(id);
        // pattern: @package:type/entry
        final StringBuilder sb
                = new StringBuilder(1
                + packageName.length()
                + colon.length()
                + typeName.length()
                + 1
                + entryName.length());
        sb.append("@");
        sb.append(packageName);
        sb.append(colon);
        sb.append(typeName);
        sb.append("/");
        sb.append(entryName);
        return sb.toString();
    }
}
