#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): compiles src/main/res with every AAR's res/
# through Debian's aapt into target/resources.ap_ and the R class of each package that the code
# reads R from; puts the AARs' classes.jar contents on the classpath (test-only AARs on the test
# classpath), and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
manifest=$base/src/main/AndroidManifest.xml
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/empty"

for kind in aars test-aars; do
  for aar in "$target/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/$kind/$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  done
done

res=(-S "$base/src/main/res")
pkgs=()
for dir in "$target"/aars/*/; do
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for dir in "$target"/test-aars/*/; do
  [ -d "$target/aars/$(basename "$dir")" ] && continue
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/test-classes"
done

# The project's own R packages: each `import x.R;`, and the package of each file that reads R unqualified.
sources=("$base/src/main/java")
[ -d "$base/stubs" ] && sources+=("$base/stubs")
pkgs+=($(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' "${sources[@]}" | sed -E 's/^import (.*)\.R;?$/\1/'))
for f in $(grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' "${sources[@]}"); do
  grep -qE '^import [a-zA-Z0-9_.]+\.R;?$' "$f" || pkgs+=("$(sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' "$f" | head -n 1)")
done
own=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$own\$" | grep . | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

# pom.xml excludes the hand-written empty R.java files by path, which would leave out the generated
# R of the same package too: that one moves to a subfolder (javac goes by its package line).
for hand in $(cd "$base/src/main/java" && find . -name R.java); do
  gen=$target/generated-sources/r/${hand#./}
  [ -f "$gen" ] && mkdir -p "$(dirname "$gen")/generated" && mv -f "$gen" "$(dirname "$gen")/generated/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$own
PROPS
