#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar (their classes go to
# target/classes or target/test-classes) and runs aapt over the app's and the AARs' resources:
# R for com.ai.chinafpb.main and each library, and the resource apk Robolectric loads.
set -euo pipefail
framework_res=$1
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"
res_args=(-S src/main/res)
packages=()
for kind in main test; do
  dest=$out/classes
  [ "$kind" = test ] && dest=$out/test-classes
  for aar in "$out/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    done
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework_res" \
  -J "$out/generated-sources/aapt" -F "$out/app-resources.ap_" \
  "${res_args[@]}" -A src/main/assets ${extra:+--extra-packages "$extra"}
