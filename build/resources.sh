#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res for aapt2),
# then links src/main/res with the manifest through Debian's aapt2 into R and target/resources.ap_
# (aapt2, as aapt can't pin the hand-written velrario R's anims at type 0x01),
# and writes the config that Robolectric reads to find them.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
gen="$target/generated-sources/r"
unpacked="$target/aar-unpacked"
mkdir -p "$gen" "$unpacked" "$target/classes" "$target/test-config/com/android/tools"
flat="$target/res-flat"
mkdir -p "$flat"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    res_args+=(-R "$flat/$name.zip")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
rm -rf "$target/classes/META-INF"
extra="$(IFS=:; echo "${packages[*]}")"
rm -f "$flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -R "$flat/app.zip" \
  --custom-package com.shi.lingjue --extra-packages "$extra" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -o "$target/resources.ap_" --java "$gen"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.shi.lingjue
PROPS
