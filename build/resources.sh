#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs on the classpath, mends what Debian's aapt v1 rejects in their
# resources, compiles the app's and the libraries' resources into R classes and target/resources.ap_, and writes the
# config that points Robolectric at them. Arguments: the app's AARs and the test-only AARs, as classpaths.
set -euo pipefail
target=target
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=() packages=()

unpack() { # $1 the AAR, $2 where its classes go
    local dir="$target/aars/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir" && mkdir -p "$dir/res"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
        s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
        s#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

IFS=: read -ra app_aars <<< "$1"
IFS=: read -ra test_aars <<< "${2:-}"
for aar in "${app_aars[@]}"; do unpack "$aar" "$target/classes"; done
for aar in "${test_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/test-classes"; done

aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.ixteto.contractions
CONFIG
