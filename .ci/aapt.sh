#!/bin/bash
# Called by Maven (exec-maven-plugin, generate-sources). Needs Debian packages aapt + android-framework-res.
# In:  target/aars/<scope>/*.aar (maven-dependency-plugin copy-dependencies)
# Out: aar classes in target/classes (test-scope aars: target/test-classes),
#      target/aapt/res.apk (for Robolectric), R classes in target/generated-sources/r
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "aapt.sh: run: apt-get install aapt android-framework-res" >&2; exit 1; }
T=target R=target/generated-sources/r
rm -rf $R; mkdir -p $T/classes $T/test-classes $T/aapt $R
S=() P=()
for aar in $T/aars/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in $T/aars/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  [ -d "$d/res" ] && [ $out = $T/classes ] || continue
  # Android-10 aapt cannot read what newer aapt2 accepts:
  find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +  # API 30+ dirs
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g;
    s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g;
    s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g;
    s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +  # forward @id refs
  M=$(grep -rl '<macro ' "$d/res" || true)  # inline <macro> values
  [ -z "$M" ] || perl -0777 -i -pe 'BEGIN{local $/; open F,"<",shift; %m=<F>=~/<macro name="([^"]+)">(.*?)<\/macro>/gs}
    s/\s*<macro name="[^"]+">.*?<\/macro>//gs; s/\@macro\/(\w+)/$m{$1}/g' $M $(grep -rl '@macro/\|<macro ' "$d/res")
  S+=(-S "$d/res")
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/aapt/res.apk
# Library R classes = empty subclasses of the app's R classes (same ids; JVM field lookup walks superclasses)
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
AR=$R/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' $AR
for p in "${P[@]}"; do
  mkdir -p $R/${p//.//}
  { echo "package $p; public final class R {"
    grep -o 'public static class [a-z_]*' $AR | sed "s/.*class \(.*\)/  public static class \1 extends $APP.R.\1 {}/"
    echo "}"; } > $R/${p//.//}/R.java
done
