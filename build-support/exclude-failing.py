#!/usr/bin/env python3
"""Leaves out of the build each source file that fails to compile, and the files that need it.

Runs `mvn compile` again and again; each file that an error names is added to the list of its
part in build-support/excluded/, until the rest compiles. Run from the project root:
    python3 build-support/exclude-failing.py
"""
import os, re, subprocess, sys

ERR = re.compile(r'^\[ERROR\] .*?/target/build-src/(\S+?\.(?:kt|java))[:\s]')
PARTS = [  # first match wins
    ('P2', 'src/main/java/com/pridevan/dronekitlibrary/mapsmadeeasy/'),
    ('P3', 'src/main/java/com/pridevan/dronekitlibrary/mmeproduct/'),
    ('P1', 'src/main/java/com/pridevan/dronekitlibrary/'),
    ('P3', 'src/main/java/com/pridevan/com/'),
    ('P3', 'src/main/java/com/pridevan/version4/'),
    ('P3', 'src/main/java/com/qx/'),
    ('P4', 'src/main/java/com/pridevan/mappilotproandroid/activities/newmission/sidepanels/'),
    ('P5', 'src/main/java/com/pridevan/mappilotproandroid/activities/newmission/'),
    ('P5', 'src/main/java/unnamed/'),
    ('P6', 'src/main/java/'),
    ('stubs', 'stubs/'),
]


def part(path):
    for name, prefix in PARTS:
        if path.startswith(prefix):
            return name
    return 'other'


def main():
    rounds = 0
    while True:
        rounds += 1
        out = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True).stdout
        failing = sorted({m.group(1) for m in map(ERR.match, out.splitlines()) if m})
        if not failing:
            if 'BUILD FAILURE' in out or '[ERROR]' in out:
                print(out[-3000:]); return 1
            print(f'compiles after {rounds} round(s)'); return 0
        added = 0
        for rel in failing:
            path = ('src/main/java/' + rel) if os.path.exists('src/main/java/' + rel) else ('stubs/' + rel)
            listing = f'build-support/excluded/{part(path)}.txt'
            lines = open(listing).read().split() if os.path.exists(listing) else []
            entry = rel
            if entry not in lines:
                lines.append(entry); added += 1
                open(listing, 'w').write('\n'.join(sorted(lines)) + '\n')
        print(f'round {rounds}: {len(failing)} failing, {added} newly left out', flush=True)
        if not added:
            print(out[-3000:]); return 1


if __name__ == '__main__':
    sys.exit(main())
