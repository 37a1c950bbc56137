#!/usr/bin/env bash
# The Android steps Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#  1. unpack the AARs that Maven resolved (lists written by dependency:build-classpath);
#  2. put their classes (jetified) into target/classes;
#  3. aapt: compile src/main/res + the AARs' res against framework-res, write R.java for the app
#     package and for every library package, and the resources apk for Robolectric;
#  4. write com/android/tools/test_config.properties for Robolectric's binary resource mode.
# Needs: apt-get install aapt android-framework-res
set -euo pipefail
BASE=${1:?basedir}
APP_PACKAGE=${2:?application package}
T=$BASE/target
JAVA=${JAVA:-java}
JAR=$(dirname "$JAVA")/jar     # the JDK's jar tool unpacks the AARs
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# --- 1. unpack ---------------------------------------------------------------------------------
# Each list is one line of paths to .aar files in Maven's class-path order (nearest first).
read_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(read_list "$T/android/aar-main.txt")
mapfile -t ALL_AARS < <(read_list "$T/android/aar-test.txt")
TEST_AARS=()
for a in "${ALL_AARS[@]}"; do
  [[ " ${MAIN_AARS[*]} " == *" $a "* ]] || TEST_AARS+=("$a")
done

unpack() { # $1 = .aar path (in the local repository: .../GROUP/ARTIFACT/VERSION/ARTIFACT-VERSION.aar)
  local group; group=$(basename "$(dirname "$(dirname "$(dirname "$1")")")")
  local d="$T/android/aar/$group-$(basename "$1" .aar)"   # e.g. test-core-1.7.0 beside core-core-1.5.0
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && "$JAR" xf "$1")
    # aapt 1 knows no <id name="x"/> (an aapt2 short form): spell it <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id([[:space:]/>])#<item type="id"\1#g; s#</id>#</item>#g' {} +
    fi
    touch "$d/.done"
  fi
  echo "$d"
}
MAIN_DIRS=(); TEST_DIRS=()
for a in "${MAIN_AARS[@]}"; do MAIN_DIRS+=("$(unpack "$a")"); done
for a in "${TEST_AARS[@]}"; do TEST_DIRS+=("$(unpack "$a")"); done

# --- 2. classes ----------------------------------------------------------------------------------
jars_of() { local d; for d in "$@"; do [ -f "$d/classes.jar" ] && echo "$d/classes.jar"; ls "$d"/libs/*.jar 2>/dev/null || true; done; }
# All of them (test-only ones too, e.g. androidx.test:monitor) go to target/classes, which is on every
# class path Maven builds; so Kotlin must compile to another directory (see the pom).
mkdir -p "$T/classes"
ASM_CP="$T/android/tools/asm.jar:$T/android/tools/asm-commons.jar"
# (and kotlin-android-extensions is published for kotlin-compiler-embeddable only, while
# kotlin-maven-plugin runs kotlin-compiler: --unshade makes the plugin jar fit it)
"$JAVA" -cp "$ASM_CP" "$BASE/tools/RemapJars.java" \
  --unshade "$T/android/tools/kotlin-android-extensions.jar" "$T/android/tools/kotlin-android-extensions-unshaded.jar" \
  --out="$T/classes" $(jars_of "${MAIN_DIRS[@]}" "${TEST_DIRS[@]}")

# --- 3. aapt -------------------------------------------------------------------------------------
RES=(-S "$BASE/src/main/res")   # the left-most -S wins, so the app's own res come first
# the old support library is there for ARouter's classes only: its resources stay out
for d in "${MAIN_DIRS[@]}"; do [[ $d == */support-support-* ]] && continue; [ -d "$d/res" ] && RES+=(-S "$d/res"); done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
R_DIR=$T/generated-sources/r
rm -rf "$R_DIR" && mkdir -p "$R_DIR"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${RES[@]}" "${ASSETS[@]}" \
  -J "$R_DIR" --output-text-symbols "$T/android" \
  -F "$T/android/resources.ap_"

# An R class for each library that uses resources, holding the symbols of its own R.txt with the
# app's final ids (as Gradle does; aapt --extra-packages would copy the app's whole R into each).
PACKAGES=0
for d in "${MAIN_DIRS[@]}"; do
  [ -s "$d/R.txt" ] || continue
  [[ $d == */support-support-* ]] && continue
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  mkdir -p "$R_DIR/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      type = $2
      if (!(type in body)) order[++n] = type
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); body[type] = body[type] "    public static final int[] " $3 " = " v ";\n" }
      else body[type] = body[type] "    public static final int " $3 " = " $4 ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$d/R.txt" "$T/android/R.txt" > "$R_DIR/${pkg//.//}/R.java"
  PACKAGES=$((PACKAGES + 1))
done

# --- 4. Robolectric's test config (binary resources) --------------------------------------------
CFG=$T/generated-test-resources/android/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: ${#MAIN_DIRS[@]} main AARs, ${#TEST_DIRS[@]} test AARs, R for $APP_PACKAGE + $PACKAGES library packages"
