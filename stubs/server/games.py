# Stand-in server: area 5.8, mini-games and web tools. Every page XiaoYouXiFragment and
# MakePicRingsActivity open in a WebView gets a small generated HTML page naming its host and path.
from common import WEB_HOSTS

WEB_HOSTS.update(dict.fromkeys([
    "zgxq.sygjx.com", "web.sygjx.com", "elsfk.sygjx.com", "wzq.sygjx.com", "bbwyzz.sygjx.com",
    "zjyy.sygjx.com", "jyykc.sygjx.com", "bzy.sygjx.com", "nmq.sygjx.com",
    "u.ali213.net", "www.zybang.com", "toolwa.com", "www.8zt.cc", "fanyi.sogou.com", "hanyu.baidu.com", "tv.cctv.com"]))
