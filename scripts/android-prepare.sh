#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into the class path, res and manifest beside them) and runs
# aapt once to make R for the app and every AAR package, and the resource package Robolectric reads.
set -euo pipefail
base=$1 out=$2
cd "$base"
unpack() { # $1 folder of .aar files, $2 classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
  done
}
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar-classes"
unpack "$out/aar" "$out/aar-classes"
cp -r "$out/aar-classes/." "$out/classes/"
unpack "$out/aar-test" "$out/test-classes"
args=() pkgs=()
for dir in "$out"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
rm -f "$out/generated-sources/r/com/game/btgame/Manifest.java" # the first commit holds it
