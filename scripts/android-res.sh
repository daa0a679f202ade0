#!/usr/bin/env bash
# Used by the app module (phase generate-sources). Runs Debian's aapt (v1, API 29 framework):
#   R.java for the app package and for every library package that has resources
#   (--extra-packages), and the binary resource package target/app.ap_ (resources.arsc,
#   compiled XML, binary manifest). Then writes com/android/tools/test_config.properties
#   into target/test-classes so Robolectric loads these real resources and manifest.
set -euo pipefail
BASEDIR=${1:?app basedir}
APP_PACKAGE=${2:?app package}
DEPS_TARGET=${3:?target dir of android-deps}
FRAMEWORK_RES=${FRAMEWORK_RES:-${4:-/usr/share/android-framework-res/framework-res.apk}}
SRC_MAIN=${5:-$BASEDIR/../src/main}   # manifest, res/, assets/ and java/ of the first commit
TARGET="$BASEDIR/target"
GEN_R="$TARGET/generated-sources/android"   # R, BuildConfig, view bindings
SCRIPTS="$(cd "$(dirname "$0")" && pwd)"
APK="$TARGET/app.ap_"

# A Robolectric android-all jar: aapt only needs its resources.arsc + AndroidManifest.xml
if [[ "$FRAMEWORK_RES" == *.jar ]]; then
  fwdir="$TARGET/framework/$(basename "$FRAMEWORK_RES" .jar)"
  if [ ! -f "$fwdir.apk" ] || [ "$FRAMEWORK_RES" -nt "$fwdir.apk" ]; then
    rm -rf "$fwdir"; mkdir -p "$fwdir"
    (cd "$fwdir" && jar xf "$FRAMEWORK_RES" resources.arsc AndroidManifest.xml)
    rm -f "$fwdir.apk"; jar cf0M "$fwdir.apk" -C "$fwdir" resources.arsc -C "$fwdir" AndroidManifest.xml
  fi
  FRAMEWORK_RES="$fwdir.apk"
fi
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

RES_ARGS=(-S "$SRC_MAIN/res")          # first -S wins on duplicates
while read -r d; do [ -n "$d" ] && RES_ARGS+=(-S "$d"); done < "$DEPS_TARGET/aar-res.txt"
# org.litepal, cn.bingoogolapple.photopicker: stand-ins (stubs/) in place of AARs that have an R class
EXTRA=$( (cat "$DEPS_TARGET/aar-packages.txt"; echo org.litepal; echo cn.bingoogolapple.photopicker) | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: - || true)

ASSETS="$SRC_MAIN/assets"
if [ ! -d "$ASSETS" ]; then ASSETS="$TARGET/empty-assets"; mkdir -p "$ASSETS"; fi

rm -rf "$GEN_R"; mkdir -p "$GEN_R"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC_MAIN/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK_RES" -J "$GEN_R" --output-text-symbols "$TARGET" -F "$APK"

# Library R classes. `aapt --extra-packages` would write a full copy of R.java (2 MB here) per
# library package (60 MB for 30 packages, 9 s of javac). Instead: make the app's R.<type>
# classes non-final and give each library package an R whose R.<type> extends the app's.
# The JVM resolves getstatic androidx/appcompat/R$attr.x through superclasses, so the AARs'
# bytecode (which reads its R fields with getstatic, never inlined) finds the app's values.
APP_R="$GEN_R/${APP_PACKAGE//.//}/R.java"
sed -i -E 's/^([[:space:]]*)public static final class ([A-Za-z_0-9]+) \{/\1public static class \2 {/' "$APP_R"
TYPES=$(sed -n -E 's/^[[:space:]]*public static class ([A-Za-z_0-9]+) \{.*/\1/p' "$APP_R")
for pkg in ${EXTRA//:/ }; do
  dir="$GEN_R/${pkg//.//}"; mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "/** Generated: every field is inherited from $APP_PACKAGE.R. */"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $TYPES; do echo "    public static final class $t extends $APP_PACKAGE.R.$t { private $t() {} }"; done
    echo "}"
  } > "$dir/R.java"
done

# BuildConfig (AGP generates it; app code reads DEBUG / VERSION_NAME / APPLICATION_ID)
VERSION_CODE=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$SRC_MAIN/AndroidManifest.xml" | head -1)
VERSION_NAME=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$SRC_MAIN/AndroidManifest.xml" | head -1)
cat > "$GEN_R/${APP_PACKAGE//.//}/BuildConfig.java" <<EOP
package $APP_PACKAGE;
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "$APP_PACKAGE";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = ${VERSION_CODE:-1};
  public static final String VERSION_NAME = "${VERSION_NAME:-1.0}";
}
EOP

# View binding classes (AGP's viewBinding feature) and kotlinx.android.synthetic view properties
# (the dropped Kotlin Android Extensions), from the app's layouts
java "$SCRIPTS/ViewBindingGen.java" "$SRC_MAIN/res" "$GEN_R" "$APP_PACKAGE" "$SRC_MAIN/java"

CFG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOP
android_merged_manifest=$SRC_MAIN/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOP
echo "android-res: R for $APP_PACKAGE${EXTRA:+:$EXTRA}; resources in $APK"
