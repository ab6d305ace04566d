#!/usr/bin/env python3
"""Writes the number-location data the app ships: src/main/assets/NUMBE_RANGE and NUMBER_DATA.

Layout (what NumberRangeLoader, NumberLocator and util/BinaryFileSearch read; r = NUMBE_RANGE):
  [0, r4)   index: sorted big-endian int32 entries prefix7 * 1000 + record number, sectors
            13x [0,r0), 14x [r0,r1), 15x [r1,r2), 17x [r2,r3), 18x [r3,r4)
  r4 + (n-1)*44   location record n: writeUTF("province,city,areaCode") in a 44-byte slot;
            the landline lookup scans records 1..413, so the area-code table fills 413 slots
            (this small table repeats its codes up to that count; the first match wins)
  r5 + i*35  international record i < r9: writeUTF("name,code") in a 35-byte slot, 4-digit
            codes first, 3-digit from index r6, 2-digit from r7, 1-digit from r8
Run from the project root: python3 tools/number_data.py
"""
import struct

AREAS = """北京,北京,010 上海,上海,021 天津,天津,022 重庆,重庆,023
广东,广州,020 广东,深圳,0755 广东,珠海,0756 广东,汕头,0754 广东,佛山,0757 广东,东莞,0769
广东,中山,0760 广东,江门,0750 广东,湛江,0759 广东,惠州,0752 广东,肇庆,0758 广东,梅州,0753
广东,韶关,0751 广东,潮州,0768 广东,揭阳,0663 广东,茂名,0668 广东,清远,0763 广东,阳江,0662
广东,河源,0762 广东,汕尾,0660 广东,云浮,0766
江苏,南京,025 江苏,无锡,0510 江苏,镇江,0511 江苏,苏州,0512 江苏,南通,0513 江苏,扬州,0514
江苏,盐城,0515 江苏,徐州,0516 江苏,淮安,0517 江苏,连云港,0518 江苏,常州,0519 江苏,泰州,0523
江苏,宿迁,0527
浙江,杭州,0571 浙江,湖州,0572 浙江,嘉兴,0573 浙江,宁波,0574 浙江,绍兴,0575 浙江,台州,0576
浙江,温州,0577 浙江,丽水,0578 浙江,金华,0579 浙江,衢州,0570 浙江,舟山,0580
辽宁,沈阳,024 辽宁,大连,0411 辽宁,鞍山,0412 辽宁,抚顺,0413 辽宁,本溪,0414 辽宁,丹东,0415
辽宁,锦州,0416 辽宁,营口,0417
湖北,武汉,027 湖北,宜昌,0717 湖北,襄阳,0710 湖北,荆州,0716 湖北,十堰,0719
四川,成都,028 四川,绵阳,0816 四川,自贡,0813 四川,泸州,0830 四川,宜宾,0831 四川,南充,0817
四川,乐山,0833
陕西,西安,029 陕西,宝鸡,0917 陕西,延安,0911 陕西,汉中,0916 陕西,榆林,0912
山东,济南,0531 山东,青岛,0532 山东,淄博,0533 山东,德州,0534 山东,烟台,0535 山东,潍坊,0536
山东,济宁,0537 山东,泰安,0538 山东,临沂,0539 山东,威海,0631 山东,枣庄,0632 山东,日照,0633
山东,聊城,0635
河南,郑州,0371 河南,安阳,0372 河南,新乡,0373 河南,平顶山,0375 河南,南阳,0377 河南,洛阳,0379
河北,石家庄,0311 河北,保定,0312 河北,张家口,0313 河北,承德,0314 河北,唐山,0315 河北,廊坊,0316
河北,沧州,0317 河北,衡水,0318 河北,邢台,0319 河北,邯郸,0310 河北,秦皇岛,0335
山西,太原,0351 山西,大同,0352 山西,阳泉,0353
内蒙古,呼和浩特,0471 内蒙古,包头,0472
吉林,长春,0431 吉林,吉林,0432
黑龙江,哈尔滨,0451 黑龙江,齐齐哈尔,0452 黑龙江,牡丹江,0453 黑龙江,大庆,0459
安徽,合肥,0551 安徽,蚌埠,0552 安徽,芜湖,0553 安徽,安庆,0556
福建,福州,0591 福建,厦门,0592 福建,莆田,0594 福建,泉州,0595 福建,漳州,0596
江西,南昌,0791 江西,九江,0792 江西,赣州,0797
湖南,长沙,0731 湖南,岳阳,0730 湖南,衡阳,0734 湖南,常德,0736
广西,南宁,0771 广西,柳州,0772 广西,桂林,0773 广西,北海,0779
海南,海口,0898 贵州,贵阳,0851 云南,昆明,0871 云南,大理,0872 西藏,拉萨,0891
甘肃,兰州,0931 青海,西宁,0971 宁夏,银川,0951 新疆,乌鲁木齐,0991""".split()

# 7-digit mobile prefix -> city of AREAS
MOBILES = {1370137: "北京", 1380013: "北京", 1381700: "上海", 1390139: "北京", 1391600: "上海",
           1581000: "北京", 1861000: "北京"}

# by code length, longest first
COUNTRIES = [("美属萨摩亚", "1684"), ("巴哈马", "1242"), ("牙买加", "1876"),
             ("香港", "852"), ("澳门", "853"), ("台湾", "886"), ("柬埔寨", "855"), ("老挝", "856"),
             ("阿联酋", "971"), ("以色列", "972"), ("葡萄牙", "351"), ("爱尔兰", "353"),
             ("英国", "44"), ("法国", "33"), ("德国", "49"), ("意大利", "39"), ("西班牙", "34"),
             ("日本", "81"), ("韩国", "82"), ("澳大利亚", "61"), ("新西兰", "64"), ("新加坡", "65"),
             ("马来西亚", "60"), ("泰国", "66"), ("越南", "84"), ("印度", "91"), ("巴西", "55"),
             ("美国", "1"), ("俄罗斯", "7")]


def slot(text, size):
    data = text.encode("utf-8")
    assert len(data) + 2 <= size, text
    return struct.pack(">H", len(data)) + data + b"\0" * (size - 2 - len(data))


records = [AREAS[i % len(AREAS)] for i in range(413)]
index, ranges = b"", []
for sector in (13, 14, 15, 17, 18):
    for prefix in sorted(p for p in MOBILES if p // 100000 == sector):
        n = next(i for i, r in enumerate(AREAS) if r.split(",")[1] == MOBILES[prefix]) + 1
        index += struct.pack(">i", prefix * 1000 + n)
    ranges.append(len(index))
data = index + b"".join(slot(r, 44) for r in records)
ranges.append(len(data))
lengths = [len(code) for _, code in COUNTRIES]
ranges += [lengths.index(3), lengths.index(2), lengths.index(1), len(COUNTRIES)]
data += b"".join(slot(name + "," + code, 35) for name, code in COUNTRIES)
open("src/main/assets/NUMBER_DATA", "wb").write(data)
open("src/main/assets/NUMBE_RANGE", "w").write(",".join(map(str, ranges)))
