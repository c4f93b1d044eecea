# Stand-in server: shared helpers. Routes, seeded catalogues, paging, JSON/text/HTML replies,
# and the generated media (PNG images, silent MP3, tiny MP4), each computed from its path.
import functools
import hashlib
import html
import json
import random
import re
import struct
import zlib
from pathlib import Path
from urllib.parse import quote

STUBS = Path(__file__).resolve().parent.parent
STATE = {"review": False}

ROUTES = []          # (host, compiled path pattern, required query values, function)
IMAGE_HOSTS = {"img.example"}   # every path on these hosts is an image
WEB_HOSTS = {}       # WebView/browser hosts: host -> page function, or None for the plain page

# Holds (or, as in 萌宠动物, contains) every keyword the app offers: the discover tags, the category
# names of the server's lists, of tx.txt and of the video tabs; the hot keywords are drawn from it.
WORDS = ["风景", "美女", "动漫", "可爱", "星空", "猫咪", "小清新", "唯美", "城市", "海边",
         "花卉", "卡通", "文字", "萌宠", "治愈", "森林", "雪山", "夕阳", "情侣", "炫酷",
         "游戏", "明星", "汽车", "简约", "微信聊天背景", "头像图片", "文字图片", "城市夜景", "情侣头像", "美食",
         "手机壁纸", "文艺", "摄影", "搞笑表情", "暴富", "视觉创意", "明星影视", "萌宠动物", "体育", "军事",
         "情感", "午安", "周一好", "周末愉快", "生日快乐", "节日祝福", "问候朋友", "早安心语", "晚安心语", "励志",
         "春夏秋冬", "流行", "港台", "日韩劲爆", "趣味搞笑", "经典老歌", "DJ舞曲", "纯音乐", "男生", "女生",
         "个性", "小姐姐", "文字控", "跑马灯", "星座", "经典影视", "男神", "爱情"]


class Request:
    def __init__(self, host, path, query, headers):
        self.host, self.path, self.q, self.headers = host, path, query, headers


def route(hosts, pattern, **query):
    """Registers fn(req, *groups) for GETs on hosts whose decoded path fully matches pattern."""
    hosts = [hosts] if isinstance(hosts, str) else hosts

    def add(fn):
        for h in hosts:
            ROUTES.append((h, re.compile(pattern), query, fn))
        return fn
    return add


# ---- replies: (status, content type, body bytes)

def json_reply(obj):
    return 200, "application/json; charset=utf-8", json.dumps(obj, ensure_ascii=False).encode()


def text_reply(text):
    return 200, "text/plain; charset=utf-8", text.encode()


def html_reply(text):
    return 200, "text/html; charset=utf-8", text.encode()


def not_found():
    return 404, "text/plain; charset=utf-8", b"not found\n"


def web_page(req, images=()):
    """A tiny page naming the host and path, with optional <img> tags."""
    name = html.escape(req.host + req.path)
    tags = "".join('<p><img src="%s" width="160"></p>' % html.escape(u) for u in images)
    return html_reply('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
                      '<body><h1>%s</h1>%s</body></html>\n' % (name, name, tags))


# ---- seeded data

def rng(*parts):
    return random.Random("|".join(map(str, parts)))


def uid(*parts):
    return hashlib.sha1("|".join(map(str, parts)).encode()).hexdigest()[:24]


def img(area, key, suffix=""):
    return "http://img.example/%s/%s%s.jpg" % (area, key, suffix)


def url(host, path):
    return "http://%s%s" % (host, quote(path))


@functools.lru_cache(maxsize=None)
def catalogue(host, cat, size=200):
    """A stable list of {id, n, title}, each title two words of WORDS; built once per arguments and
    shared, so callers only read it."""
    r = rng(host, cat)
    items = []
    for n in range(size):
        first = r.choice(WORDS)
        items.append({"id": uid(host, cat, n), "n": n,
                      "title": first + r.choice([w for w in WORDS if w != first])})
    return items


def num(q, name, default=0):
    """An integer query value; "01" reads as 1; missing or bad values give the default."""
    try:
        return max(int(q.get(name, "")), 0)
    except ValueError:
        return default


def page(items, start, count):
    return items[start:start + count]


def keyword(q, name):
    return q.get(name, "").strip()


# ---- generated media

def png(key, size=64):
    """A solid-colour PNG whose colour comes from a hash of key."""
    rgb = hashlib.md5(key.encode()).digest()[:3]
    raw = b"".join(b"\0" + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def mp3(key):
    """Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono, 417 bytes each), 1 to 4 s long
    as a hash of key decides."""
    return (bytes([0xFF, 0xFB, 0x90, 0xC4]) + bytes(413)) * rng(key).randint(39, 154)


def mp4(key):
    """A tiny ISO media file: ftyp and a moov holding one mvhd (no tracks), 1 to 5 s long as a hash
    of key decides."""
    def box(kind, data):
        return struct.pack(">I", 8 + len(data)) + kind + data
    matrix = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    mvhd = (bytes(4) + struct.pack(">IIII", 0, 0, 1000, rng(key).randint(1000, 5000)) + struct.pack(">IH", 0x10000, 0x100)
            + bytes(10) + matrix + bytes(24) + struct.pack(">I", 1))
    return box(b"ftyp", b"isom" + struct.pack(">I", 512) + b"isomiso2mp41") + box(b"moov", box(b"mvhd", mvhd))


IMAGE_EXT = (".jpg", ".jpeg", ".png", ".gif", ".webp")


def dispatch(req):
    for host, pattern, query, fn in ROUTES:
        if host == req.host:
            m = pattern.fullmatch(req.path)
            if m and all(req.q.get(k) == v for k, v in query.items()):
                return fn(req, *m.groups())
    low = req.path.lower()
    if low.endswith(".mp3"):
        return 200, "audio/mpeg", mp3(req.host + req.path)
    if low.endswith(".mp4"):
        return 200, "video/mp4", mp4(req.host + req.path)
    if low.endswith(IMAGE_EXT) or req.host in IMAGE_HOSTS:
        return 200, "image/png", png(req.host + req.path)
    if req.host in WEB_HOSTS:
        return (WEB_HOSTS[req.host] or web_page)(req)
    return not_found()
