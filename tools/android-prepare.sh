#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin:copy-dependencies copied
# every AAR (direct + transitive) to target/aar-files/main/ and the test-only ones
# (androidx.test:monitor, brought by Robolectric) to target/aar-files/test/.
#  1. unzips each AAR to target/aar/<name>/ ;
#     its classes.jar (+ libs/*.jar) -> target/classes (so it is on the compile AND test class path);
#     test AARs' classes.jar -> target/aar-test-classes (surefire additionalClasspathElements)
#  2. aapt: R.java for the app package and for every AAR package that has resources
#     (--extra-packages), plus target/resources.ap_ (resources.arsc + binary manifest) for Robolectric.
# usage: android-prepare.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; pkg=$3; fw=$4
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

gen=$target/generated-sources/r
rm -rf "$gen" "$target/aar" "$target/aar-test-classes"
mkdir -p "$gen" "$target/aar" "$target/classes" "$target/aar-test-classes"

unpack() { # unpack ZIP DESTDIR  (unzip if installed, else the JDK's jar tool)
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unjar() { # unjar JAR DESTDIR   (AAR classes.jar never contains R classes; skip META-INF)
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]   # 11 = "excluded filename not matched" (no META-INF)
  else
    (cd "$2" && jar xf "$1" && rm -rf META-INF)
  fi
}

res_args=(-S "$base/src/main/res" -S "$base/stubs/res")
extra=(com.gj.base.lib)
for f in "$target"/aar-files/main/*.aar; do
  d=$target/aar/$(basename "$f" .aar)
  mkdir -p "$d"; unpack "$f" "$d"
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$target/classes"
  if compgen -G "$d/libs/*.jar" >/dev/null; then for j in "$d"/libs/*.jar; do unjar "$j" "$target/classes"; done; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # an R class is only needed for libraries that have resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && [[ " ${extra[*]-} " != *" $p "* ]] && extra+=("$p")
  fi
done
if compgen -G "$target/aar-files/test/*.aar" >/dev/null; then
  for f in "$target"/aar-files/test/*.aar; do
    d=$target/aar/test-$(basename "$f" .aar)
    mkdir -p "$d"; unpack "$f" "$d"
    [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$target/aar-test-classes"
  done
fi

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

extra_joined=$(IFS=:; echo "${extra[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$gen" \
  --extra-packages "$extra_joined" \
  -F "$target/resources.ap_"
