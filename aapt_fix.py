"""Fixes for Debian's aapt v1: run on the unpacked AARs it rewrites their values files into the
form aapt v1 reads; run on the generated R folder it adds the one field that API 29 lacks."""
import pathlib
import re
import sys

root = pathlib.Path(sys.argv[1])
for r in root.rglob('R.java'):
    text = r.read_text()
    m = re.search(r'int ColorStateListItem_lStar\s*=\s*(\d+);', text)
    if m:
        r.write_text(text.replace(m.group(0), m.group(0) + '\n        public static final int '
                                  'ColorStateListItem_android_lStar=' + m.group(1) + ';'))


def styleable(m):
    seen, out = set(), []
    for attr in re.findall(r'<attr\b[^>]*?/>|<attr\b.*?</attr>', m.group(2), re.S):
        name = re.search(r'name="([^"]+)"', attr).group(1)
        if name.startswith('android:'):
            if name == 'android:lStar' or name in seen:
                continue
            attr = re.sub(r'\s*format="[^"]*"', '', attr)
        seen.add(name)
        out.append(attr)
    return m.group(1) + ''.join(out) + m.group(3)


for f in root.glob('*/res/values*/*.xml'):
    text = f.read_text()
    new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'(<declare-styleable[^>]*(?<!/)>)(.*?)(</declare-styleable>)', styleable, new, flags=re.S)
    if new != text:
        f.write_text(new)

# aapt v1 rejects an @id/ reference that comes before the @+id/ that declares it: declare each
# such id in a values file of the same library.
for res in root.glob('*/res'):
    used, declared = set(), set()
    for f in res.glob('*/*.xml'):
        text = f.read_text(errors='ignore')
        used.update(re.findall(r'"@id/(\w+)"', text))
        declared.update(re.findall(r'<item type="id" name="(\w+)"', text))
    missing = sorted(used - declared)
    if missing:
        (res / 'values').mkdir(exist_ok=True)
        (res / 'values' / 'aapt_ids.xml').write_text('<resources>\n' + ''.join(
            '    <item type="id" name="%s"/>\n' % n for n in missing) + '</resources>\n')
