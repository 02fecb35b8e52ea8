#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and runs
# Debian's aapt to make R (app and libraries) and the resources APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/android" "$T/generated-sources/r"

unpack_classes() { # $1 = exploded aar, $2 = class output folder
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
    done
}

res_args=()
packages=()
for aar in "$T"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$T/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] &&
        { unzip -p "$dir/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then
        packages+=("$pkg")
    fi
done
for aar in "$T"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    [ -f "$T/aars/main/$name.aar" ] && continue
    dir="$T/aar/test-$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$T/test-classes"
done
rm -rf "$T/aars"

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
    -F "$T/android/resources.ap_"
cp src/main/AndroidManifest.xml "$T/android/AndroidManifest.xml"
