#!/usr/bin/env bash
# Build step for the Android parts that Maven has no plug-in for (run by exec-maven-plugin in generate-sources):
#  1. unpacks each AAR that dependency:copy-dependencies put in target/aars and puts the classes of its
#     classes.jar and libs/*.jar onto the class path (target/classes; test AARs: target/test-classes);
#  2. makes R and target/resources.ap_ with aapt from src/main/res, stubs/res and each AAR's res/;
#  3. writes the test_config.properties that Robolectric reads.
set -euo pipefail
framework_res=$1
base=$(pwd)
target=$base/target
aars=$target/aars
unpacked=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$unpacked" "$gen"

res_args=()
packages=()
while IFS= read -r aar; do
    rel=${aar#"$aars"/}
    name=$(echo "${rel%.aar}" | tr '/' '_')
    dir=$unpacked/$name
    classes=$target/classes
    case $rel in
        androidx/test/*) classes=$target/test-classes ;;
    esac
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
        touch "$dir/.done"
    fi
    # androidx resources clash with the support library's; the app uses only the support library's
    case $rel in
        androidx/*) continue ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done < <(find "$aars" -name '*.aar' 2>/dev/null | sort)

app_res=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && app_res+=(-S "$base/stubs/res")
[ -d "$base/src/main/assets" ] && app_res+=(-A "$base/src/main/assets")
# packages whose code reads R unqualified, or a library's R that a stand-in in stubs/ serves
extra=$(printf '%s\n' com.seldetia.application.yunying com.ixvaza.longclickshowpopwindow cn.itguy.zxingportrait com.joker.api "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    "${app_res[@]}" ${res_args[@]+"${res_args[@]}"} \
    -I "$framework_res" \
    -J "$gen" \
    --custom-package com.seldetia.application \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.seldetia.application
EOF
