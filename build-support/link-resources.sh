#!/usr/bin/env bash
# Links src/main/res and src/main/AndroidManifest.xml with the libraries' resources, by Debian's aapt
# against Debian's framework-res.apk, for Robolectric's binary resources mode:
#   <build>/res-link/resources.ap_ and AndroidManifest.xml (merged with the libraries' manifests),
#   <build>/generated-sources/r/...: com.pridevan.dronekitlibrary.R and the libraries' R classes
#     (the first commit's com.pridevan.mappilotproandroid.R and com.pridevan.com.version5.R stay:
#      a public.xml made from them gives the linked resources their ids),
#   <build>/classes/com/android/tools/test_config.properties, where Robolectric finds them.
# The AARs (<build>/aars/*.aar) hold forms this aapt rejects; their copies under <build>/res-link
# are adapted. Nothing is redone when no input changed.
# Usage: link-resources.sh <project dir> [<build dir>]   (build dir: -Dbuild.dir of the calling
# Maven, else <project dir>/target)
set -euo pipefail
PROJ=$(cd "$1" && pwd)
BUILD=${2:-}
if [ -z "$BUILD" ] && [ -r "/proc/$PPID/cmdline" ]; then
  BUILD=$(tr '\0' '\n' < "/proc/$PPID/cmdline" | sed -n 's/^-Dbuild\.dir=//p' | tail -n 1)
fi
BUILD=${BUILD:-$PROJ/target}
case "$BUILD" in /*) ;; *) BUILD="$PROJ/$BUILD" ;; esac
exec python3 - "$PROJ" "$BUILD" "$0" <<'PY'
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

proj, build, script = sys.argv[1], sys.argv[2], os.path.abspath(sys.argv[3])
FW = '/usr/share/android-framework-res/framework-res.apk'
APP_PKG = 'com.pridevan.mappilotproandroid'
OWN_R = {APP_PKG: 'src/main/java/com/pridevan/mappilotproandroid/R.java',
         'com.pridevan.com.version5': 'src/main/java/com/pridevan/com/version5/R.java'}
GEN_PKG = 'com.pridevan.dronekitlibrary'   # its R is generated: the app's own resources
ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
res_dir = os.path.join(proj, 'src/main/res')
manifest = os.path.join(proj, 'src/main/AndroidManifest.xml')
work = os.path.join(build, 'res-link')
gen_r = os.path.join(build, 'generated-sources/r')
classes = os.path.join(build, 'classes')
aars = sorted(glob.glob(os.path.join(build, 'aars/*.aar')))


def files_under(d):
    for root, _, names in os.walk(d):
        for n in names:
            yield os.path.join(root, n)


def write(path, text, mode='w'):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, mode) as f:
        f.write(text)


def test_config():
    write(os.path.join(classes, 'com/android/tools/test_config.properties'),
          'android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n'
          'android_custom_package=%s\n' % (os.path.join(work, 'manifest/AndroidManifest.xml'),
                                           os.path.join(work, 'assets'),
                                           os.path.join(work, 'resources.ap_'), APP_PKG))


# ---- nothing changed: nothing to do
inputs = [script, manifest] + [os.path.join(proj, p) for p in OWN_R.values()] + aars
if os.path.isdir(res_dir):
    inputs += sorted(files_under(res_dir))
h = hashlib.sha1()
for p in inputs:
    st = os.stat(p) if os.path.exists(p) else None
    h.update(('%s %s %s\n' % (p, st and st.st_size, st and st.st_mtime_ns)).encode())
stamp = h.hexdigest()
stamp_file = os.path.join(work, 'stamp')
if (os.path.exists(stamp_file) and open(stamp_file).read() == stamp
        and os.path.exists(os.path.join(gen_r, GEN_PKG.replace('.', '/'), 'R.java'))):
    test_config()
    sys.exit(0)
if not os.path.exists(manifest):
    print('link-resources: no src/main/AndroidManifest.xml, nothing linked')
    sys.exit(0)
shutil.rmtree(work, ignore_errors=True)
os.makedirs(os.path.join(work, 'assets'))

# ---- the framework's attributes (this aapt knows those of API 29 only)
fw_attrs = set()
dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', dump):
    fw_attrs.add(m.group(1))


ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', TOOLS)
ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
ET.register_namespace('aapt', 'http://schemas.android.com/aapt')

# ---- the libraries: one AAR per package (the newest), unpacked and adapted
def version_key(name):
    m = re.search(r'-(\d[\w.\-]*)$', name)
    return [int(x) if x.isdigit() else -1 for x in re.split(r'[.\-]', m.group(1))] if m else []


libs = {}   # package -> (version key, dir)
for aar in aars:
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if 'AndroidManifest.xml' not in names:
            continue
        pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        if pkg in libs and libs[pkg][0] >= version_key(name):
            continue
        d = os.path.join(work, 'aars', name)
        # resources for APIs newer than this aapt's framework (29) are left out: the older ones serve
        z.extractall(d, [n for n in names if n in ('R.txt', 'AndroidManifest.xml') or (
            n.startswith('res/') and int((re.search(r'-v(\d+)/', n) or [0, 0])[1]) <= 29)])
        if pkg in libs:
            shutil.rmtree(libs[pkg][1])
        libs[pkg] = (version_key(name), d)
lib_dirs = sorted(d for _, d in libs.values())

renamed_attrs = set()   # android attributes newer than API 29, declared in styleables: private copies


def adapt_values(text):
    # <id name="x"/> directly under <resources> (aapt1 knows <item type="id">)
    text = re.sub(r'<id(\s+name="[^"]*"\s*)/>', r'<item type="id"\1/>', text)
    text = re.sub(r'<id(\s+name="[^"]*"\s*)>\s*</id>', r'<item type="id"\1/>', text)
    # a fraction given as <dimen>
    text = re.sub(r'<dimen\s+name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # <macro> (its uses are replaced by its value)
    text = re.sub(r'\s*<macro\s+name="[^"]*"\s*>.*?</macro>', '', text, flags=re.S)

    def styleable(m):   # an android attribute listed twice; one newer than this aapt knows
        seen, out = set(), []
        for line in re.split(r'(?=<attr\b|</declare-styleable)', m.group(0)):
            a = re.match(r'<attr\b[^>]*?\bname="android:(\w+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                line = re.sub(r'\s+format="[^"]*"', '', line, 1)
                if a.group(1) not in fw_attrs:
                    renamed_attrs.add(a.group(1))
                    line = line.replace('android:' + a.group(1), 'android_' + a.group(1), 1)
            out.append(line)
        return ''.join(out)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    # style items and attributes of android attributes this aapt doesn't know
    text = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in fw_attrs else '', text)
    return text


def strip_unknown_attrs(text):
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw_attrs else '', text)


INLINE_DIR = {'objectAnimator': 'animator', 'animator': 'animator', 'set': 'animator',
              'propertyValuesHolder': 'animator', 'vector': 'drawable', 'pathInterpolator': 'interpolator',
              'selector': 'color', 'gradient': 'color', 'animated-vector': 'drawable'}


def extract_inline(path, res):
    """<aapt:attr name="android:x"><tag/></aapt:attr> (aapt2 only): the tag moved to a file of its own."""
    tree = ET.parse(path)
    base, n = os.path.splitext(os.path.basename(path))[0], [0]

    def walk(e):
        for c in list(e):
            walk(c)
            if c.tag == '{http://schemas.android.com/aapt}attr':
                inner = list(c)[0]
                n[0] += 1
                name = '%s__inline%d' % (base, n[0])
                kind = INLINE_DIR.get(inner.tag, 'drawable')
                os.makedirs(os.path.join(res, kind), exist_ok=True)
                ET.ElementTree(inner).write(os.path.join(res, kind, name + '.xml'), encoding='utf-8',
                                            xml_declaration=True)
                attr = c.get('name')
                e.set('{%s}%s' % (ANDROID, attr[8:]) if attr.startswith('android:') else attr,
                      '@%s/%s' % (kind, name))
                e.remove(c)
    walk(tree.getroot())
    tree.write(path, encoding='utf-8', xml_declaration=True)
    return open(path, encoding='utf-8').read()


macros, ids = {}, set()
for d in lib_dirs:
    for p in glob.glob(os.path.join(d, 'res/values*/*.xml')):
        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
for d in lib_dirs:
    res = os.path.join(d, 'res')
    for p in list(files_under(res)):
        if not p.endswith('.xml'):
            continue
        text = orig = open(p, encoding='utf-8').read()
        for _ in range(5):   # <macro> values in place of their uses
            new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
            if new == text:
                break
            text = new
        ids.update(re.findall(r'@\+id/(\w+)', text))
        if os.path.basename(os.path.dirname(p)).startswith('values'):
            text = adapt_values(text)
        else:
            if '<aapt:attr' in text:
                text = extract_inline(p, res)
            text = strip_unknown_attrs(text)
        if text != orig:
            write(p, text)
lib_gen = os.path.join(work, 'lib-gen/res')
if os.path.isdir(res_dir):   # ids declared: this aapt knows an @+id/ only after its file
    for p in files_under(res_dir):
        if p.endswith('.xml'):
            ids.update(re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8').read()))
write(os.path.join(lib_gen, 'values/ids.xml'), '<resources>\n%s</resources>\n' % ''.join(
    '    <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
write(os.path.join(lib_gen, 'values/attrs.xml'), '<resources>\n%s</resources>\n' % ''.join(
    '    <attr name="android_%s"/>\n' % a for a in sorted(renamed_attrs)))

# ---- the app's own resources: the ids of the first commit's R.java, through public.xml
def r_java(path):
    ids, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class\s+(\w+)\s*\{', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


fixed = {}
for p in OWN_R.values():
    fixed.update(r_java(os.path.join(proj, p)))

defined = set()   # (type, name) of the app's own resources
if os.path.isdir(res_dir):
    for p in files_under(res_dir):
        folder = os.path.basename(os.path.dirname(p)).split('-')[0]
        name = os.path.basename(p).split('.')[0]
        if folder != 'values':
            defined.add((folder, name))
        if not p.endswith('.xml'):
            continue
        text = open(p, encoding='utf-8').read()
        for m in re.finditer(r'@\+id/(\w+)', text):
            defined.add(('id', m.group(1)))
        if folder == 'values':
            for m in re.finditer(r'<(string|color|dimen|style|array|string-array|integer-array|bool|integer|'
                                 r'plurals|item|declare-styleable|attr)\b([^>]*)>', text):
                tag, attrs = m.group(1), m.group(2)
                n = re.search(r'\sname="([^"]+)"', attrs)
                if not n:
                    continue
                t = re.search(r'\stype="(\w+)"', attrs)
                kind = {'string-array': 'array', 'integer-array': 'array', 'item': t and t.group(1),
                        'declare-styleable': 'styleable'}.get(tag, tag)
                if kind:
                    defined.add((kind, n.group(1)))
public = []
for kind, name in sorted(defined):
    rid = fixed.get((kind, name.replace('.', '_')))
    if rid is not None:
        public.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid))
app_gen = os.path.join(work, 'app-gen/res')
write(os.path.join(app_gen, 'values/public.xml'), '<resources>\n%s</resources>\n' % ''.join(public))


# ---- the manifest, merged with the libraries' (application children by name)
A = '{%s}name' % ANDROID
root = ET.parse(manifest).getroot()


def key(e):
    return (e.tag, e.get(A))


def merge(into, src):
    have = {key(c): c for c in into}
    for c in src:
        if c.get('{%s}node' % TOOLS) in ('remove', 'removeAll'):
            continue
        if key(c) in have:
            merge(have[key(c)], c)
        elif c.tag != 'uses-sdk':
            into.append(c)
            have[key(c)] = c


app = root.find('application')
for d in lib_dirs:
    lib = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot()
    for c in lib:
        if c.tag == 'application':
            merge(app, c)
        elif c.tag != 'uses-sdk' and key(c) not in {key(x) for x in root}:
            root.append(c)
for e in root.iter():
    for a in list(e.attrib):
        if a.startswith('{%s}' % TOOLS) or (a.startswith('{%s}' % ANDROID) and a.split('}')[1] not in fw_attrs):
            del e.attrib[a]
        else:
            e.set(a, e.get(a).replace('${applicationId}', APP_PKG).replace('${packageName}', APP_PKG))
merged = os.path.join(work, 'manifest/AndroidManifest.xml')
os.makedirs(os.path.dirname(merged))
ET.ElementTree(root).write(merged, encoding='utf-8', xml_declaration=True)

# ---- link
rjava = os.path.join(work, 'rjava')
os.makedirs(rjava)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-crunch', '-M', merged, '-I', FW,
       '-F', os.path.join(work, 'resources.ap_'), '-J', rjava, '--output-text-symbols', work]
for r in [app_gen] + ([res_dir] if os.path.isdir(res_dir) else []) + [lib_gen] + [os.path.join(d, 'res') for d in lib_dirs]:
    if os.path.isdir(r):
        cmd += ['-S', r]
out = subprocess.run(cmd, capture_output=True, text=True)
if out.returncode != 0:
    sys.stderr.write(out.stdout + out.stderr)
    sys.exit('link-resources: aapt failed')

# ---- R classes: the app's own names for com.pridevan.dronekitlibrary, each library's R.txt names
final = {}
for line in open(os.path.join(work, 'R.txt'), encoding='utf-8'):
    m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)$', line.strip())
    if m:
        final[(m.group(2), m.group(3))] = (m.group(1), m.group(4))


def r_class(pkg, names):
    by_kind = {}
    for kind, name in sorted(names):
        if (kind, name) in final:
            by_kind.setdefault(kind, []).append(name)
    out = ['/* Generated by build-support/link-resources.sh from the linked resources. */\n',
           'package %s;\n\npublic final class R {\n    private R() {}\n' % pkg]
    for kind in sorted(by_kind):
        out.append('    public static final class %s {\n        private %s() {}\n' % (kind, kind))
        for name in by_kind[kind]:
            t, v = final[(kind, name)]
            if t == 'int[]':
                out.append('        public static final int[] %s = %s;\n' % (name, v))
            else:
                out.append('        public static final int %s = %s;\n' % (name, v))
        out.append('    }\n')
    out.append('}\n')
    return ''.join(out)


shutil.rmtree(gen_r, ignore_errors=True)
own = set(defined)
for kind, name in list(defined):
    if kind == 'styleable':
        own |= {k for k in final if k[0] == 'styleable' and k[1].startswith(name + '_')}
own = {(k, n.replace('.', '_')) for k, n in own}
write(os.path.join(gen_r, GEN_PKG.replace('.', '/'), 'R.java'), r_class(GEN_PKG, own))
for pkg, (_, d) in libs.items():
    rtxt = os.path.join(d, 'R.txt')
    if pkg in OWN_R or not os.path.exists(rtxt):
        continue
    names = {tuple(l.split()[1:3]) for l in open(rtxt, encoding='utf-8') if l.strip()}
    if names:
        write(os.path.join(gen_r, pkg.replace('.', '/'), 'R.java'), r_class(pkg, names))
test_config()
write(stamp_file, stamp)
PY
