#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes beside the app's, builds the local database asset from its schema, and runs
# Debian's aapt for R, the resource APK and the config through which Robolectric finds the app.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/aars" "$t/assets" "$t/generated-sources/r" "$t/android-test-config/com/android/tools"
res=() packages=()
for aar in "$t"/aar/*.aar; do
    dir="$t/aars/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -f "$t/assets/eotoDB.db"
sqlite3 "$t/assets/eotoDB.db" < src/main/sql/eotoDB.sql
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"} -A "$t/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
base=$(pwd)
cat > "$t/android-test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/$t/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.melbelor.eotoapp
PROPS
