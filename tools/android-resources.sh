#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:build-classpath has listed the AAR
# files (the transitive closure, in ~/.m2) in target/aar/main.txt (compile+runtime
# scope) and target/aar/test.txt (test scope).
#
#  1. unpacks every AAR: classes.jar and libs/*.jar of main AARs into target/classes,
#     of test AARs into target/test-classes (so kotlinc, javac and surefire see them
#     without any class path configuration); res/, AndroidManifest.xml and R.txt
#     into target/aar/unpacked/<name>/
#  2. rewrites what only aapt2 understands in the AAR resources and in a copy of the
#     app's res/ (tools/fix-res-for-aapt1.pl), so that Debian's aapt (v1, API 29
#     framework) accepts them
#  3. runs aapt: R.java for the app and for every AAR package that has resources
#     (target/generated-sources/r, compiled here into target/classes) and the binary
#     resources (target/android/resources.ap_)
#  4. writes com/android/tools/test_config.properties (Robolectric, binary resources)
#     into target/test-classes
#
# Needs: apt-get install -y aapt android-framework-res ; a JDK ; perl ; unzip (optional, faster).
set -euo pipefail

BASEDIR=$(cd "${1:?usage: android-resources.sh <project basedir>}" && pwd)
T=$BASEDIR/target
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
TOOLS=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# Highest API level whose framework resources aapt can resolve (Debian's: Android 10 = 29).
FRAMEWORK_API=29
JAVA_RELEASE=${JAVA_RELEASE:-17}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

OUT=$T/android
UNPACKED=$T/aar/unpacked
GEN=$T/generated-sources/r
APK=$OUT/resources.ap_
CONFIG=$T/test-classes/com/android/tools/test_config.properties
list() { [ -f "$1" ] && tr ':' '\n' < "$1" | grep . || true; }
mapfile -t MAIN_AARS < <(list "$T/aar/main.txt")
mapfile -t TEST_AARS < <(list "$T/aar/test.txt")

# ---- 0. up to date? ----------------------------------------------------------
INPUTS=$( { printf '%s\n' "${MAIN_AARS[@]}" "${TEST_AARS[@]}";
            find "$RES" "$MANIFEST" "$TOOLS" -type f -printf '%p %T@\n' 2>/dev/null | sort; } )
if [ -f "$APK" ] && [ -f "$CONFIG" ] && [ "$INPUTS" = "$(cat "$OUT/inputs.txt" 2>/dev/null)" ]; then
  echo "[android-resources] up to date"
  exit 0
fi
# Anything compiled before was compiled against the old R constants and AAR classes.
rm -rf "$UNPACKED" "$GEN" "$OUT" "$T/classes" "$T/test-classes"
mkdir -p "$UNPACKED" "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"

# ---- 1. unpack AARs -------------------------------------------------------
# unzip is much faster than one JVM per "jar xf"; jar (always in a JDK) is the fallback
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }; else x() { (cd "$2" && jar xf "$1"); }; fi
dirname_of() { # ~/.m2/.../androidx/core/core/1.12.0/core-1.12.0.aar -> core.core-1.12.0
  local f=$1 g
  g=$(basename "$(dirname "$(dirname "$(dirname "$f")")")")
  echo "$UNPACKED/$g.$(basename "$f" .aar)"
}
unpack() { # <aar file> <classes destination>
  local dir
  dir=$(dirname_of "$1")
  mkdir -p "$dir"
  x "$1" "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
shopt -s nullglob
for aar in "${MAIN_AARS[@]}"; do unpack "$aar" "$T/classes"; done
for aar in "${TEST_AARS[@]}"; do unpack "$aar" "$T/test-classes"; done
echo "[android-resources] unpacked ${#MAIN_AARS[@]} main and ${#TEST_AARS[@]} test AARs"

# ---- 2. make the resources digestible for aapt v1 ----------------------------
RES_ARGS=() PACKAGES=()
for aar in "${MAIN_AARS[@]}"; do   # Maven's order: a library comes before its dependencies
  dir=$(dirname_of "$aar")
  if [ -d "$dir/res" ]; then
    perl "$TOOLS/fix-res-for-aapt1.pl" "$dir/res" "$FRAMEWORK_API"
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The app's own res/ gets the same treatment, on a copy.
APP_RES=$OUT/app-res
cp -r "$RES" "$APP_RES"
perl "$TOOLS/fix-res-for-aapt1.pl" "$APP_RES" "$FRAMEWORK_API"

# Framework attributes newer than API 29 that library values/ (not only values-v31) use.
# aapt v1 accepts a second package "android" (id 0x01) given as another -I; the ids are
# the real public ones (android.R.attr in the android-all jar), so R.styleable arrays are right.
FWEXT=$OUT/framework-ext
mkdir -p "$FWEXT/res/values"
cat > "$FWEXT/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$FWEXT/res/values/public.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$FWEXT/AndroidManifest.xml" -S "$FWEXT/res" -F "$OUT/framework-ext.apk"

# ---- 3. aapt -----------------------------------------------------------------
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
# The app's code imports its R from these packages too: one resource set serves them all.
APP_EXTRA_PACKAGES=(com.network.eight app app.core)
EXTRA=$(printf '%s\n' "${APP_EXTRA_PACKAGES[@]}" "${PACKAGES[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
# "ResourceType W ... entry count inconsistent / beyond type entryCount" warnings come from
# the framework-ext trick and are harmless; they are filtered to keep the log readable.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$APP_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" -I "$OUT/framework-ext.apk" \
  --extra-packages "$EXTRA" \
  -J "$GEN" --output-text-symbols "$OUT" -F "$APK.tmp" \
  2> >(grep -v -e 'ResTable_typeSpec entry count inconsistent' -e 'is beyond type entryCount' >&2)

# R classes are compiled here, once per resource change, straight into target/classes:
# ~70 MB of R.java would otherwise be re-parsed by kotlinc and recompiled by javac on every build.
find "$GEN" -name R.java > "$OUT/r-sources.txt"
javac --release "$JAVA_RELEASE" -nowarn -encoding UTF-8 -d "$T/classes" @"$OUT/r-sources.txt"
echo "[android-resources] R for $APP_PACKAGE and $(wc -w <<<"${EXTRA//:/ }") library packages compiled"

# ---- 4. Robolectric: binary resources mode -------------------------------------
cat > "$CONFIG" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_merged_assets=$ASSETS
android_custom_package=$APP_PACKAGE
EOF
mv "$APK.tmp" "$APK"
printf '%s\n' "$INPUTS" > "$OUT/inputs.txt"
echo "[android-resources] $APK"
