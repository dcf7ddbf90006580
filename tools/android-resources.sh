#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to target/aars (and Robolectric's test AARs
# in target/test-aars), puts their classes on the class path and runs aapt over the app's
# resources and theirs, making R under target/generated-sources/r and target/resources.ap_.
set -euo pipefail
target=$1
out=$target/aar
rm -rf "$out"
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    classes=$target/classes
    [ "$(basename "$(dirname "$aar")")" = test-aars ] && classes=$target/test-classes
    dir=$out/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -e "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
