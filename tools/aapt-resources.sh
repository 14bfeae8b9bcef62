#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied to target/aar into what
# javac and Robolectric need; run by exec-maven-plugin in generate-sources.
#   - classes.jar (and libs/*.jar) of every AAR -> unpacked into target/classes
#   - res/ of every AAR + src/main/res -> one aapt (v1) call -> target/resources.ap_
#     and R.java for the app and for every library package -> target/generated-sources/aapt
# Needs Debian's aapt and android-framework-res (API 29), and unzip.
set -euo pipefail
base=$(cd "$1" && pwd)          # ${project.basedir}
out=$2                          # ${project.build.directory}
framework=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip "$framework"; do
  command -v "$tool" >/dev/null || [ -f "$tool" ] ||
    { echo "missing $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done

aars=$out/aar                   # filled by maven-dependency-plugin just before this script
work=$out/aar-unpacked
gen=$out/generated-sources/aapt
trap 'rm -rf "$aars"' EXIT      # even on failure: the next build copies afresh, no stale version stays
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$out/classes"

package_of() { sed -n '/[[:space:]]package="/{s/.*[[:space:]]package="\([^"]*\)".*/\1/p;q}' "$1"; }
app_package=$(package_of "$base/src/main/AndroidManifest.xml")
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  d=$work/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d "$out/classes"
  for jar in "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # AARs are built for aapt2; rewrite what aapt (v1) rejects:
    #   <id name="x"/>                     -> <item type="id" name="x"/>
    #   <attr format=".." name="android:x"/> in a declare-styleable -> no format
    #   <dimen name="x">30%</dimen>        -> <item type="dimen" format="fraction" ...>
    #   forward references "@id/x" in layouts -> "@+id/x"
    # and drop folders for API 30+ (-v30 ... -v99): they may use framework resources that the
    # API 29 framework-res lacks (Robolectric at sdk 35 then takes the lower-API folders).
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
      -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$d/res")
  fi
  # a library whose R.txt is empty never reads its own R class
  if [ -s "$d/R.txt" ]; then
    packages+=("$(package_of "$d/AndroidManifest.xml")")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | { grep -vx "$app_package" || true; } | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

# -S order = priority: the app's res first, then the libraries (overlays).
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"
