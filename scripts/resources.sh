#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths, then has Debian's aapt make R and the
# binary resource APK that Robolectric loads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP=com.hz.hkrt.oem
mkdir -p $T/aar-x $T/classes $T/test-classes
exec 9>$T/.resources.lock
flock 9
G=$T/r.new
rm -rf $G && mkdir -p $G
res_args=(-S src/main/res)
packages=()
unpack() { # aar, class folder, res (1 = link its resources)
  local d=$T/aar-x/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  if [ "$3" = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in $T/aar/*.aar; do unpack "$a" $T/classes 1; done
# Test scope: the AARs that only the tests bring (Robolectric's androidx.test)
for a in $T/aar-test/*.aar; do [ -f "$T/aar/$(basename "$a")" ] || unpack "$a" $T/test-classes 0; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $G -F $T/resources.ap_
# Library classes read their own package's R: each gets one whose nested classes inherit the app's ids.
r=$G/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$r"
inner=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$r")
for p in "${packages[@]}"; do
  [ "$p" = "$APP" ] && continue
  f=$G/${p//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for c in $inner; do echo "    public static final class $c extends $APP.R.$c {}"; done
    echo "}"; } > "$f"
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources && mv $G $T/generated-sources/r
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
P
