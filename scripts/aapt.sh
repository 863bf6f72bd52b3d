#!/usr/bin/env bash
# Unpacks each AAR that Maven copied: its classes join target/classes, and Debian's aapt links its
# resources with the app's into R.java (for the app and each AAR's package) and target/resources.ap_.
set -euo pipefail
target=$1 gen=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$gen"
res=(-S src/main/res) packages=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
