#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aar/<scope>/. Puts each AAR's classes.jar on the class path by extracting it into
# target/classes (compile/runtime scope) or target/test-classes (test scope), then runs aapt (1)
# over the app's and the AARs' res folders: R.java for the app and for every AAR package,
# and target/resources.ap_ (binary resources for Robolectric).
set -euo pipefail
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(-S src/main/res) pkgs=()
[ -d src/main/assets ] && res+=(-A src/main/assets)   # Robolectric reads assets from the .ap_
for aar in "$T"/aar/{compile,runtime,test}/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar" classes.jar AndroidManifest.xml res)
  out=$T/classes; [[ $aar == */test/* ]] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
  [[ $aar == */test/* ]] && continue
  if [ -d "$d/res" ]; then
    # aapt 1 knows neither the <id name=".."/> shorthand of newer AARs nor android:lStar (API 31,
    # absent from the API 29 framework-res.apk; core >= 1.7.0 uses it). A local attr named
    # android_lStar still yields the R.styleable.ColorStateListItem_android_lStar field core reads.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -rf "$T/aar"   # so that a later run without 'clean' sees no stale AARs
