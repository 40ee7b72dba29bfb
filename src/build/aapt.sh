#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR of the build (compile + test scope) into target/aar/.
#  1. unpacks each AAR; puts its classes.jar (and libs/*.jar) into target/classes
#  2. aapt v1 compiles src/main/res + every AAR's res/ into target/resources.ap_
#     (res/values/public.xml, written by src/build/PublicXml.java, pins the ids the hand-written R classes give)
#  3. compiles the library R classes (androidx.appcompat.R, ...) into target/classes;
#     the app's own generated R.java is dropped (the hand-written one is used)
set -euo pipefail
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf "$T/aar/x" "$T/r-src"; mkdir -p "$T/r-src" "$T/classes"
java src/build/Aars.java "$T/aar" "$T/classes"      # unpack AARs, classes (jetified) -> target/classes
res=(); pkgs=()
for d in "$T"/aar/x/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt2-only syntax that aapt v1 rejects: <id name=".."/> and a format= on a redeclared android: attr
find "$T/aar/x" -path '*/res/values*' -name '*.xml' -exec sed -E -i \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +

# aapt v1 cannot resolve @id/x before the @+id/x that defines it, nor pin (public.xml) an id that is
# only created by @+id: declare every @+id of the app and the AARs as a values resource
mkdir -p "$T/aar/x/_ids/res/values"
ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "$T"/aar/x/*/res --include='*.xml' | cut -d/ -f2 | sort -u || true)
{ echo '<resources>'; for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } \
  > "$T/aar/x/_ids/res/values/ids.xml"
# pin the ids of the hand-written R classes (every R.java under src/main/java) for resources that exist
rdirs=(src/main/res "$T"/aar/x/*/res)
java src/build/PublicXml.java "$T/aar/x/_ids/res/values/public.xml" "${rdirs[@]}" -- $(find src/main/java -name R.java)
res+=(-S "$T/aar/x/_ids/res")

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs+=(cj.mobile)   # cj.mobile.R: no hand-written file provides it
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --min-sdk-version 21 --target-sdk-version 34 \
  --extra-packages "$extra" -J "$T/r-src" -F "$T/resources.ap_"

rm -f "$T/r-src/${APP_PKG//.//}/R.java"   # hand-written R in src/main/java wins
find "$T/r-src" -name R.java > "$T/r-src/files.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-src/files.txt"
