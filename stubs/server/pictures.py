# Stand-in server: area 5.5, pictures and albums. The album list of MeiNvPicFragment8 (first page
# on data.gallery.example, later pages on oss.gallery.example) and each album's picture list.
# The "MNKEY" picture lists are served by discover.py (data.example/pics/...).
from common import catalogue, img, json_reply, rng, route, url
from discover import picture_list

GALLERY = "data.gallery.example"
PER_PAGE, PAGES, FIRST = 20, 30, 21   # mn5.json is page 21; the app then asks for 22, 23, ...


def album_page(n):
    items = catalogue("gallery", "albums", PER_PAGE * PAGES)[(n - 1) * PER_PAGE:n * PER_PAGE] if n >= 1 else []
    albums = []
    for it in items:
        r = rng("album", it["id"])
        albums.append({"album_name": it["title"] + "写真", "album_address": url(GALLERY, "/album/%s.txt" % it["id"]),
                       "album_refer": url("oss.gallery.example", "/app/beautygallery/v4/Beauty/list_5"),
                       "album_thumb": img("album", it["id"], "_t"), "album_pics": str(r.randint(8, 30)),
                       "album_width": "600", "album_height": str(r.choice([800, 900, 1000, 1200]))})
    return json_reply(albums)


@route(GALLERY, r"/mn5\.json")
def first_albums(req):
    return album_page(FIRST)


@route("oss.gallery.example", r"/app/beautygallery/v4/Beauty/list_5/album_data/mmtp_qcmn_page_(\d+)")
def more_albums(req, n):
    return album_page(int(n))


@route(GALLERY, r"/album/([0-9a-f]+)\.txt")
def album_pictures(req, key):
    # MeinvPicDetailActivity: one picture URL per line, album_pics of them.
    return picture_list(req.host, "album-" + key, rng("album", key).randint(8, 30))
