#!/bin/bash
# Resource step of the Maven build (exec-maven-plugin, generate-sources), after
# maven-dependency-plugin has copied the compile/runtime AARs into target/aar-files/ and the
# test-scope AARs into target/aar-test-files/:
#  1. unzips each AAR and puts its classes.jar (and libs/*.jar) into target/classes
#     (test AARs into target/test-classes), since Maven never puts an AAR on a class path;
#  2. runs Debian's aapt over src/main/res plus every AAR's res/, writing R.java for the app
#     and, through --extra-packages, for every AAR's package (ids stay final), and the
#     resource apk target/res/resources.ap_ that Robolectric loads;
#  3. writes target/test-classes/com/android/tools/test_config.properties pointing at it.
set -euo pipefail

BASE="$(cd "${1:-$(dirname "$0")}" && pwd)"
T="$BASE/target"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "build-res.sh: needs aapt and $FRAMEWORK_RES (Debian: apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

manifest_package() {  # first package="..." in an AndroidManifest.xml
  grep -o 'package="[^"]*"' "$1" | head -1 | sed 's/^package="//; s/"$//' || true
}
APP_PACKAGE="$(manifest_package "$MANIFEST")"

GEN="$T/generated-sources/r"
OUT="$T/res"
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"

unpack_aars() {  # $1 = folder of .aar files, $2 = folder to unzip them into, $3 = class output folder
  local a d j
  rm -rf "$2"; mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$2/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # exit code 11: nothing left after -x (support-v4's classes.jar holds only META-INF)
      unzip -qqo "$j" -d "$3" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
    done
  done
  return 0
}
unpack_aars "$T/aar-files" "$T/aar" "$T/classes"
unpack_aars "$T/aar-test-files" "$T/aar-test" "$T/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")          # the app first: left-most -S wins
EXTRA_PACKAGES=""
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "${d%/}/res")
  fi
  p="$(manifest_package "$d/AndroidManifest.xml")"
  case ":$EXTRA_PACKAGES:" in
    *":$p:"*) ;;
    *) if [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ]; then EXTRA_PACKAGES="${EXTRA_PACKAGES:+$EXTRA_PACKAGES:}$p"; fi ;;
  esac
done

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$EXTRA_PACKAGES" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "build-res.sh: R for $APP_PACKAGE:$EXTRA_PACKAGES; apk $OUT/resources.ap_"
