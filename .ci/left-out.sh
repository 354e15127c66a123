#!/usr/bin/env bash
# Recomputes left-out.txt: starts from the list given (default: empty = try every file), compiles with kapt
# skipped, adds each file that fails, and repeats until the rest compiles. Run from the project's root.
#   bash .ci/left-out.sh          try every source file again
#   bash .ci/left-out.sh keep     start from the current list (only grows it)
set -u
root=$(pwd)
[ "${1:-}" = keep ] || : > left-out.txt
for i in $(seq 1 40); do
  mvn -q compile -Dkapt.phase=none > target/left-out.log 2>&1
  files=$( (grep -o "file://$root/target/java/[^:]*" target/left-out.log | sed "s|file://$root/target/java/||"
            grep -oE "$root/target/java/[^:]*\.java:\[" target/left-out.log | sed "s|$root/target/java/||; s|:\[||") | sort -u)
  if [ -z "$files" ]; then
    if grep -q "BUILD FAILURE\|ERROR" target/left-out.log; then echo "build fails for another reason: target/left-out.log"; exit 1; fi
    echo "compiles; $(wc -l < left-out.txt) files left out"; exit 0
  fi
  n=0
  for f in $files; do
    for r in src/main/java stubs/*; do
      if [ -f "$r/$f" ]; then echo "$r/$f" >> left-out.txt; n=$((n+1)); fi
    done
  done
  sort -u -o left-out.txt left-out.txt
  echo "pass $i: +$n left out, $(wc -l < left-out.txt) in all"
  [ $n = 0 ] && { echo "no file to leave out; see target/left-out.log"; exit 1; }
done
