/*
 * Stand-in server, health services: the providers and their products (seed data in
 * service-seed.json; their pictures are drawn here and served at media-cdn.example), and per member
 * the providers followed and the orders placed. Amounts arrive encrypted with the key ServiceDetails
 * uses and go back (o_myOrder) with the key MyOrderAdapter uses. An order the payment stand-in
 * (PayClient) answered paid is listed as paid.
 */
package com.raldenex.host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payment.PayClient;
import com.raldenex.chronocloudprojectlibs.util.Des3;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ServiceApi {
	private static final String UP_KEY = "YOUR_DES3_KEY";
	private static final String DOWN_KEY = "B69C8C6C6445CA7CB5C26F095FFAA93022D1D95B2EAE04OKD398I";
	private static final TypeToken<List<Map<String, String>>> ROWS = new TypeToken<List<Map<String, String>>>() {
	};

	static void register(final ApiServer api) throws IOException {
		Map<String, List<Map<String, String>>> seed = new Gson().fromJson(new InputStreamReader(
				ServiceApi.class.getResourceAsStream("/service-seed.json"), StandardCharsets.UTF_8),
				new TypeToken<Map<String, List<Map<String, String>>>>() {
				}.getType());
		final List<Map<String, String>> supplies = seed.get("supplies");
		final List<Map<String, String>> products = seed.get("products");
		for (Map<String, String> supply : supplies) {
			supply.put("photoPath", picture(api, "supply" + supply.get("supplyId")));
		}
		for (Map<String, String> product : products) {
			String photos = "";
			for (int i = 1; i <= Integer.parseInt(product.get("photoCount")); i++) {
				photos += (i > 1 ? "," : "") + picture(api, "product" + product.get("productId") + "_" + i);
			}
			product.put("photos", photos);
			product.put("productPhotoPath", photos.split(",")[0]);
		}
		final Map<ApiServer.Member, List<String>> follows = new HashMap<>();
		final Map<ApiServer.Member, List<Map<String, String>>> orders = new HashMap<>();

		api.on("s_querySupply", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				r.member();
				List<Map<String, String>> found = new ArrayList<>();
				for (Map<String, String> supply : supplies) {
					if (Arrays.asList(supply.get("supplyType").split(",")).contains(r.get("supplyType"))) {
						found.add(supply);
					}
				}
				return page(found, r);
			}
		});
		api.on("s_queryMyAttInfo", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				List<Map<String, String>> found = new ArrayList<>();
				for (String id : list(follows, r.member())) {
					found.add(find(supplies, "supplyId", id));
				}
				return page(found, r);
			}
		});
		api.on("s_querySupplyInfo", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				String id = r.get("supplyId");
				Map<String, Object> reply = new HashMap<String, Object>(supply(supplies, id));
				reply.put("isAttention", list(follows, r.member()).contains(id) ? "1" : "0");
				List<Map<String, String>> own = new ArrayList<>();
				for (Map<String, String> product : products) {
					if (id.equals(product.get("supplyId"))) {
						own.add(product);
					}
				}
				reply.put("dataList", own);
				return reply;
			}
		});
		api.on("s_attention", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				String id = (String) supply(supplies, r.get("supplyId")).get("supplyId");
				List<String> followed = list(follows, r.member());
				followed.remove(id);
				if ("1".equals(r.get("actionType"))) {
					followed.add(id);
				}
				return null;
			}
		});
		api.on("s_queryProductInfo", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				Map<String, String> product = find(products, "productId", r.get("productId"));
				if (product == null) {
					throw new ApiServer.Reject("服务项目不存在");
				}
				Map<String, Object> reply = new HashMap<String, Object>(product);
				reply.put("existBuy", "0");
				for (Map<String, String> order : paid(list(orders, r.member()))) {
					if (order.get("productId").equals(product.get("productId")) && "1".equals(order.get("payStatus"))) {
						reply.put("existBuy", "1");
					}
				}
				return reply;
			}
		});
		api.on("o_submitOrder", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				Map<String, String> order = new HashMap<>();
				try {
					order.put("productId", new Gson().fromJson(r.get("productList"), ROWS).get(0).get("productId"));
					order.put("discount", Des3.decode(r.get("totalDiscountAmt"), UP_KEY));
					order.put("payStatus", Double.parseDouble(order.get("discount")) == 0 ? "1" : "0");
				} catch (Exception e) {
					throw new ApiServer.Reject("订单信息有误");
				}
				if (find(products, "productId", order.get("productId")) == null) {
					throw new ApiServer.Reject("服务项目不存在");
				}
				order.put("orderId", api.newId());
				order.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				list(orders, r.member()).add(order);
				return AccountApi.reply("orderId", order.get("orderId"));
			}
		});
		api.on("o_myOrder", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, String> order : paid(list(orders, r.member()))) {
					Map<String, Object> row = new HashMap<String, Object>(order);
					try {
						row.put("discountAmt", Des3.encode(order.get("discount"), DOWN_KEY));
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					row.put("productList", Arrays.asList(find(products, "productId", order.get("productId"))));
					rows.add(row);
				}
				return AccountApi.reply("orderList", rows);
			}
		});
		api.on("o_closeOrder", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				List<Map<String, String>> own = list(orders, r.member());
				if (!own.remove(find(own, "orderId", r.get("orderId")))) {
					throw new ApiServer.Reject("订单不存在");
				}
				return null;
			}
		});
	}

	/** One page of rows, with curPage and pageCount (at least 1); a page past the end is empty. */
	private static Map<String, Object> page(List<Map<String, String>> rows, ApiServer.Request r) {
		int size = Integer.parseInt(r.get("pageSize"));
		int number = Integer.parseInt(r.get("pageNumber"));
		Map<String, Object> reply = AccountApi.reply("dataList",
				rows.subList(Math.min(rows.size(), (number - 1) * size), Math.min(rows.size(), number * size)));
		reply.put("curPage", number);
		reply.put("pageCount", Math.max(1, (rows.size() + size - 1) / size));
		return reply;
	}

	/** Marks the orders the payment provider reports paid (as it tells the real server), and returns them all. */
	private static List<Map<String, String>> paid(List<Map<String, String>> orders) {
		for (Map<String, String> order : orders) {
			if (PayClient.isPaid(order.get("orderId"))) {
				order.put("payStatus", "1");
			}
		}
		return orders;
	}

	private static <T> List<T> list(Map<ApiServer.Member, List<T>> store, ApiServer.Member member) {
		if (!store.containsKey(member)) {
			store.put(member, new ArrayList<T>());
		}
		return store.get(member);
	}

	private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
		for (Map<String, String> row : rows) {
			if (row.get(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private static Map<String, String> supply(List<Map<String, String>> supplies, String id) throws ApiServer.Reject {
		Map<String, String> supply = find(supplies, "supplyId", id);
		if (supply == null) {
			throw new ApiServer.Reject("服务商不存在");
		}
		return supply;
	}

	/** Draws a small picture in a colour of its own, serves it, and returns its address. */
	private static String picture(ApiServer api, String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = (name.hashCode() * 0x9E3779B1) >>> 8;
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		api.files.put("/service/" + name + ".png", out.toByteArray());
		return "https://media-cdn.example:8089/service/" + name + ".png";
	}
}
