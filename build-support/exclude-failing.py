#!/usr/bin/env python3
"""Leaves out of the build each source file that fails to compile, and the files that need it.

Run from the project root:
    python3 build-support/exclude-failing.py            all parts: rebuilds every list
    python3 build-support/exclude-failing.py P2         part P2 only: each of its files that now
                                                        compiles joins the build; only P2.txt is written
    python3 build-support/exclude-failing.py --fresh    all parts, starting from empty lists
    python3 build-support/exclude-failing.py P2 --errors  the errors of P2's files, nothing left out
Each run compiles in its own folder (target/part-<name>), so that several can run side by side.
It runs `mvn compile` again and again; each file that an error names is added to the list of its
part, until the rest compiles.
"""
import os, re, shutil, subprocess, sys

ERR = re.compile(r'^\[ERROR\] .*?/build-src/(\S+?\.(?:kt|java))[:\s]')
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
LISTS = 'build-support/excluded'


def part(path):
    for name, prefix in PARTS:
        if path.startswith(prefix):
            return name
    return 'other'


def source(rel):
    return ('src/main/java/' + rel) if os.path.exists('src/main/java/' + rel) else ('stubs/' + rel)


def compile_errors(build_dir, lists_dir):
    out = subprocess.run(['mvn', '-B', '-o', '-q', 'compile', f'-Dbuild.dir={build_dir}',
                          f'-Dexcluded.dir={lists_dir}'], capture_output=True, text=True).stdout
    return out, [l for l in out.splitlines() if ERR.match(l)]


def main(args):
    only = args[0] if args and not args[0].startswith('-') else None
    build_dir = os.path.abspath(f'target/part-{only or "all"}')
    lists_dir = os.path.join(build_dir, 'excluded-lists')
    shutil.rmtree(lists_dir, ignore_errors=True)
    os.makedirs(lists_dir)
    if '--errors' in args:
        out, errors = compile_errors(build_dir, lists_dir)
        print('\n'.join(e for e in errors if part(source(ERR.match(e).group(1))) == only) if only else '\n'.join(errors))
        return 0
    for f in os.listdir(LISTS) if '--fresh' not in args else []:
        if f != f'{only}.txt':
            shutil.copy(os.path.join(LISTS, f), lists_dir)
    rounds, added_elsewhere = 0, set()
    while True:
        rounds += 1
        out, errors = compile_errors(build_dir, lists_dir)
        failing = sorted({ERR.match(e).group(1) for e in errors})
        if not failing:
            if 'BUILD FAILURE' in out or '[ERROR]' in out:
                print(out[-3000:]); return 1
            break
        added = 0
        for rel in failing:
            name = part(source(rel))
            listing = os.path.join(lists_dir, f'{name}.txt')
            lines = open(listing).read().split() if os.path.exists(listing) else []
            if rel not in lines:
                lines.append(rel); added += 1
                open(listing, 'w').write('\n'.join(sorted(lines)) + '\n')
                if only and name != only:
                    added_elsewhere.add(rel)
        print(f'round {rounds}: {len(failing)} failing, {added} newly left out', flush=True)
        if not added:
            print(out[-3000:]); return 1
    for f in os.listdir(LISTS) if only is None else []:
        if not os.path.exists(os.path.join(lists_dir, f)):
            open(os.path.join(LISTS, f), 'w').write('')
    for f in os.listdir(lists_dir):
        if only is None or f == f'{only}.txt':
            shutil.copy(os.path.join(lists_dir, f), LISTS)
    if only and not os.path.exists(os.path.join(lists_dir, f'{only}.txt')):
        open(os.path.join(LISTS, f'{only}.txt'), 'w').write('')
    print(f'compiles after {rounds} round(s)')
    if added_elsewhere:
        print('files of other parts that no longer compile (not written; mend them or tell their owner):')
        print('\n'.join(sorted(added_elsewhere)))
    return 0


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
