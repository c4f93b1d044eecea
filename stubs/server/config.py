# Stand-in server: area 5.1, the app's config (SplashModle) on its own host data.example, and the
# "review" switch that serves the values which make SplashActivity.istime and isverson false.
import json

from common import STATE, STUBS, json_reply, route, text_reply

HOST = "data.example"


@route(HOST, r"/config/splash\.json")
def splash(req):
    data = json.loads((STUBS / "splash.json").read_text(encoding="utf-8"))
    if STATE["review"]:
        data.update(version="0", closespashnativead="")
    return json_reply(data)


@route(HOST, r"/__stub/review/([01])")
def review(req, on):
    STATE["review"] = on == "1"
    return text_reply("ok")
